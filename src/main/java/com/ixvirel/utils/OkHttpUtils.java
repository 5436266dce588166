package com.ixvirel.utils;

import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient that ServiceFactory builds.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}
