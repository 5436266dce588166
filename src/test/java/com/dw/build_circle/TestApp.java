package com.dw.build_circle;

import com.dw.build_circle.server.ReplacementServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as Robolectric runs it (it takes "Test" + the manifest's application class when there
 * is one): before the app starts, the replacement server is started and the app's setting
 * points at it, so no test reaches the network layer before it does. ButterKnife's click
 * debounce, a static switch turned back on by a posted task, is reset too, so a test that ends
 * right after a click does not leave later tests' clicks ignored.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            ReplacementServer.shared();
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
