// Stand-in for QQ Connect's Tencent (com.tencent.tauth, QQ sign-in and share): the app only makes its
// instance. Nothing goes to QQ, and the stand-in collects nothing, so there is nothing for the
// privacy consent to let through.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
