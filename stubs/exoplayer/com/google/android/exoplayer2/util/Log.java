// Stand-in for ExoPlayer's Log (com.google.android.exoplayer:exoplayer-core), whose served
// versions need AndroidX: it hands on to Android's own android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
