// Stand-in for Tencent VasSonic's SonicSessionConfig (com.tencent.sonic:sdk): a session's settings.
// The stand-in's sessions serve nothing from a local server, so that setting has nothing to change.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
