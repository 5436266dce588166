/*
 * Lays out three text views in a frame: back at the start, title in the centre and menu at the
 * end. Each is one row tall, 48dp. The back and menu clicks are wired in the constructor, and the
 * setters can change the texts afterwards.
 */
package com.loper7.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back button that closes the host activity, the title, and a menu
 * text on the right whose clicks go to the OnMenuListener. android:text sets the title and
 * android:hint the menu text.
 */
public class TitleBar extends FrameLayout {

    private final TextView titleView;
    private final TextView menuView;
    private OnMenuListener onMenuListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48dp height is converted to pixels for this screen, and the padding is a quarter of
        // it. For example, at density 3 the height is 144px and the padding 36px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = height / 4;
        setMinimumHeight(height);

        TextView backView = new TextView(context);
        backView.setText("返回");
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, 0, padding, 0);
        backView.setOnClickListener(v -> {
            // Back only acts when the view's context is itself an Activity; inside a wrapped
            // context, the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        menuView = new TextView(context);
        menuView.setGravity(Gravity.CENTER);
        menuView.setPadding(padding, 0, padding, 0);
        menuView.setOnClickListener(v -> {
            // The listener is read when the click happens, so setting it after construction still
            // works. With no listener, a click does nothing.
            if (onMenuListener != null) {
                onMenuListener.onMenuClick();
            }
        });
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        if (attrs != null) {
            // The indices 0 and 1 follow the order of this array. A missing attribute gives null,
            // which leaves that text empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            menuView.setText(a.getText(1));
            a.recycle();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMenuText(String text) {
        menuView.setText(text);
    }

    public void setMenuTextColor(int color) {
        menuView.setTextColor(color);
    }

    /**
     * Gives callers the menu view itself, for changes the setters do not cover.
     */
    public View getMenuView() {
        return menuView;
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    public interface OnMenuListener {
        void onMenuClick();
    }
}
