package com.qualalin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The lead type spinner of the leads screen.
 */
public class NDSpinner extends Spinner {

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
