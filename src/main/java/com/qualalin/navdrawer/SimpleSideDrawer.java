package com.qualalin.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The side drawer of the screens: a layout laid over the activity's content, shown and hidden by
 * toggleLeftDrawer.
 */
public class SimpleSideDrawer {
    private final Activity activity;
    private View leftView;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    /** Adds the layout to the activity's window, hidden, so that activity.findViewById finds its rows. */
    public View setLeftBehindContentView(int layoutId) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        leftView = activity.getLayoutInflater().inflate(layoutId, content, false);
        leftView.setVisibility(View.GONE);
        content.addView(leftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return leftView;
    }

    public void toggleLeftDrawer() {
        leftView.setVisibility(leftView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
