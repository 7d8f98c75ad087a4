/*
 * A HorizontalScrollView that forwards every scroll-position change to one registered listener,
 * after the base view has handled it.
 */
package com.qualalin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScroller extends HorizontalScrollView
{
    public interface onScrollChangedListener
    {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    onScrollChangedListener mMyScrollViewListener;

    public void setMyScrollViewListener(onScrollChangedListener l)
    {
        this.mMyScrollViewListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called without a null check, so one must be set before the view scrolls
        // or this call throws.
        mMyScrollViewListener.onScrollChanged(l, t, oldl, oldt);
    }

    public CustomHorizontalScroller (Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }
}
