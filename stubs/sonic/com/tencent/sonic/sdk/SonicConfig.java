// Stand-in for Tencent VasSonic's SonicConfig (com.tencent.sonic:sdk): the engine's settings, of which
// the callers set none.
package com.tencent.sonic.sdk;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
