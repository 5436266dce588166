// Stand-in for Tencent VasSonic's SonicEngine (com.tencent.sonic:sdk), which preloads and caches pages
// over the network. Here it makes sessions that hand their page to the WebView of the bound client.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    /** A session for the address, or null when the runtime says the address is not for Sonic. */
    public SonicSession createSession(String url, SonicSessionConfig config) {
        if (!runtime.isSonicUrl(url)) {
            return null;
        }
        return new SonicSession(url);
    }
}
