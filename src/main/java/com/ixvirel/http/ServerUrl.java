package com.ixvirel.http;

/**
 * The one setting that points the app at another server: the system property
 * build_circle.server (e.g. "http://127.0.0.1:8080"). When it is set, every absolute address of
 * the app's own server is built on it, keeping its path; unset, the address stands as written.
 */
public class ServerUrl {

    public static final String PROPERTY = "build_circle.server";

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}
