// Part of the NetEase IM SDK stand-in: the answer of an in-memory service call, given to the callback
// on the main thread after the call has returned, as the IM cloud's answers come.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

final class LocalFuture<T> implements InvocationFuture<T> {
    private final T result;
    private final int failedCode;

    private LocalFuture(T result, int failedCode) {
        this.result = result;
        this.failedCode = failedCode;
    }

    static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(result, 0);
    }

    static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failedCode == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(failedCode);
                }
            }
        });
    }
}
