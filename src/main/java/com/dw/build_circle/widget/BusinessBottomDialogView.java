/*
 * Shows a dialog built from a caller-supplied layout resource, pinned to the bottom of the screen
 * at full width, with a pop-up animation style. The constructor only stores the layout id and the
 * cancel flag. onCreate applies them, so they take effect when the dialog is first created.
 */
package com.dw.build_circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dw.build_circle.R;

/**
 * Business bottom dialog view
 */
public class BusinessBottomDialogView extends Dialog {
    private int mLayout;
    private Context mContext;
    private boolean mIsCancelabel = true;

    public BusinessBottomDialogView(Context context, int layout, boolean isCancelabel) {
        super(context, R.style.LinkBottomDialogStyle);
        this.mLayout = layout;
        this.mContext = context;
        this.mIsCancelabel = isCancelabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
        setCancelable(mIsCancelabel);
        setCanceledOnTouchOutside(true); // 设置外部是否可以点击
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_animStyle); //设置窗口弹出动画
        // The window is as wide as the screen, and its height follows the inflated layout's
        // content.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //将属性设置给窗体
        window.setAttributes(wl);
    }

}
