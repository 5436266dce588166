// Stand-in for LoadSir (com.kingja.loadsir:loadsir), not served here: holds the state pages set up
// once for the app, and puts a target under a LoadService that shows them.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultInstance;

    private final List<Callback> callbacks = new ArrayList<>();
    private Class<? extends Callback> defaultCallback;

    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LoadSir();
                }
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Wraps the target (a View in a layout) so the registered state pages can be shown in its
     * place. The default page, if set, is shown at once.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        LoadService service = new LoadService(target, new ArrayList<>(callbacks), onReloadListener);
        if (defaultCallback != null) {
            service.showCallback(defaultCallback);
        }
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this set-up the one getDefault() uses. */
        public void commit() {
            LoadSir loadSir = getDefault();
            loadSir.callbacks.clear();
            loadSir.callbacks.addAll(callbacks);
            loadSir.defaultCallback = defaultCallback;
        }
    }
}
