/*
 * A LinearLayoutManager whose vertical scrolling can be switched off. After
 * setmCanVerticalScroll(false), canScrollVertically returns false; passing true restores the
 * normal answer, which is still false for a horizontal layout.
 */
package com.dw.build_circle.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 可禁止竖直滚动的LinearLayoutManager
 */
public class MyLinea extends LinearLayoutManager {

    private boolean mCanVerticalScroll = true;

    public MyLinea(Context context) {
        super(context);
    }

    public MyLinea(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setmCanVerticalScroll(boolean mCanVerticalScroll){
        this.mCanVerticalScroll = mCanVerticalScroll;
    }
    @Override
    public boolean canScrollVertically() {
        if (!mCanVerticalScroll)
            return false;
        else
            return super.canScrollVertically();
    }
}
