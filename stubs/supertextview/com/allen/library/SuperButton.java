// Stand-in for SuperTextView's SuperButton (com.github.lygttpod:SuperTextView), not served here:
// a button whose solid shape colour can be set from code.
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SuperButton extends AppCompatButton {
    /** States for {@link #getDrawable(int)}. */
    private static final int STATE_NORMAL = 0, STATE_PRESSED = 1, STATE_DISABLED = 2;

    private int solidColor = Color.TRANSPARENT;
    private float cornerRadius;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A shape given as the background in XML keeps its corners when the colour is changed.
        Drawable background = getBackground();
        if (background instanceof GradientDrawable && Build.VERSION.SDK_INT >= 24) {
            cornerRadius = ((GradientDrawable) background).getCornerRadius();
        }
    }

    /** Fills the button's shape with the colour, darker while pressed and faded while disabled. */
    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, getDrawable(STATE_DISABLED));
        states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(STATE_PRESSED));
        states.addState(new int[]{}, getDrawable(STATE_NORMAL));
        setBackground(states);
        return this;
    }

    /** The shape for a state: 0 normal, 1 pressed, 2 disabled. */
    public Drawable getDrawable(int state) {
        int color = solidColor;
        if (state == STATE_PRESSED) {
            color = Color.argb(Color.alpha(color), Color.red(color) * 9 / 10, Color.green(color) * 9 / 10,
                    Color.blue(color) * 9 / 10);
        } else if (state == STATE_DISABLED) {
            color = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(color);
        return shape;
    }
}
