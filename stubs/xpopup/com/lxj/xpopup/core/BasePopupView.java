// Stand-in for XPopup (com.lxj:xpopup), not served here: a popup whose content is the subclass's
// layout, shown in a dialog window of its own.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once, after the content is inflated into this view. */
    protected void onCreate() {
    }

    /** The popup's width in pixels; 0 fits the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** The most width the popup may take; 0 sets no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The most height the popup may take; 0 sets no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Where the popup's window sits on the screen. */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
                int width = getPopupWidth() > 0 ? getPopupWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
                if (width > 0 && getMaxWidth() > 0) {
                    width = Math.min(width, getMaxWidth());
                }
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getMaxWidth() > 0) {
            widthMeasureSpec = limit(widthMeasureSpec, getMaxWidth());
        }
        if (getMaxHeight() > 0) {
            heightMeasureSpec = limit(heightMeasureSpec, getMaxHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int limit(int measureSpec, int max) {
        int size = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                return MeasureSpec.makeMeasureSpec(Math.min(size, max), MeasureSpec.EXACTLY);
            case MeasureSpec.AT_MOST:
                return MeasureSpec.makeMeasureSpec(Math.min(size, max), MeasureSpec.AT_MOST);
            default:
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
    }
}
