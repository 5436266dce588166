package com.loper7.base.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading spinner shown while a picture loads.
 */
public class SpinView extends ProgressBar {

    public SpinView(Context context) {
        super(context);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
