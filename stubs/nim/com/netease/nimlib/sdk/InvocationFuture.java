// Stand-in for the NetEase IM SDK's InvocationFuture (com.netease.nimlib.sdk): the pending answer of a
// service call, handed to the callback that is set on it.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
