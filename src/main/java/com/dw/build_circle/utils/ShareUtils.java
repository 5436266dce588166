/*
 * Builds a UMWeb step by step and sends it with a single ShareAction. WebSetting must come first,
 * because setTitle, setThumb and setDescription all write to the UMWeb it creates. The listener is
 * kept separately and attached only when share runs.
 */
package com.dw.build_circle.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (address, title, thumbnail, description) to a platform through UMeng.
 */
public class ShareUtils {

    private final Activity activity;
    /**
     * Null until WebSetting is called; the other setters need it.
     */
    private UMWeb web;
    private UMShareListener listener;

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtils getInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    public ShareUtils WebSetting(String url) {
        web = new UMWeb(url);
        return this;
    }

    public ShareUtils setTitle(String title) {
        web.setTitle(title);
        return this;
    }

    public ShareUtils setThumb(String url) {
        // The thumbnail is built from the address, with the activity as its context.
        web.setThumb(new UMImage(activity, url));
        return this;
    }

    public ShareUtils setDescription(String description) {
        web.setDescription(description);
        return this;
    }

    /** The page is set up; next come the listener and the share. */
    public ShareUtils ready() {
        // Returns the same builder and changes nothing.
        return this;
    }

    public ShareUtils setUMShareListener(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share(SHARE_MEDIA media) {
        // If no listener was set, null is passed as the callback.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }
}
