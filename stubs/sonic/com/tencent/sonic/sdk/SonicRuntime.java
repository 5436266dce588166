// Stand-in for Tencent VasSonic's SonicRuntime (com.tencent.sonic:sdk): what the app gives the Sonic
// stand-in about its surroundings. The stand-in asks it only whether an address is for Sonic.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    private final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void showToast(CharSequence text, int duration);

    public abstract String getCurrentUserAccount();

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract boolean isNetworkValid();

    public abstract String getHostDirectAddress(String originHost);

    public abstract void log(String tag, int level, String message);

    public abstract String getUserAgent();

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
                                                     Map<String, String> headers);

    public abstract boolean isSonicUrl(String url);

    /** The folder Sonic would keep its page cache in: "sonic" in the app's cache folder. */
    public File getSonicCacheDir() {
        return new File(context.getCacheDir(), "sonic");
    }
}
