package com.dw.build_circle;

import com.dw.build_circle.server.ReplacementServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app as Robolectric runs it (it takes "Test" + the manifest's application class when there
 * is one): before the app starts, the replacement server is started and the app's setting
 * points at it, so no test reaches the network layer before it does.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            ReplacementServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
