/*
 * Draws a link without an underline. A click goes only to the listener, together with the address,
 * title and type given at construction.
 */
package com.loper7.base.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link without an underline whose click goes to the listener with its address, title and type.
 */
public class URLSpanNoUnderline extends URLSpan {

    private final String title;
    private final int type;
    private final OnLinkClickListener listener;

    public URLSpanNoUnderline(String url, String title, int type, OnLinkClickListener listener) {
        super(url);
        this.title = title;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent call applies the link colour and underline first; the underline is then
        // switched off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // URLSpan's own click handling is not called, so the address is never opened here. With no
        // listener, a click does nothing.
        if (listener != null) {
            listener.onLinkClick(getURL(), title, type);
        }
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url, String title, int type);
    }
}
