package com.qualalin.oms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README), not a test: starts the stand-in order server, launches SplashActivity
 * under Robolectric, lets its 3 s pass and prints the screen it lands on with what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends AppRun {
    @Test
    public void run() {
        Activity landed = start();
        StringBuilder shown = new StringBuilder();
        texts(landed.getWindow().getDecorView(), shown);
        System.out.println("Screen: " + landed.getClass().getSimpleName() + "\n" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append("  ").append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
