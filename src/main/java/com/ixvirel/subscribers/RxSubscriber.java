/*
 * Wraps an RxJava 1 request so the screen sees one loading cycle and one error type. onStart shows
 * loading and onCompleted hides it. onError maps any Throwable to an ApiException and passes it to
 * onError(ApiException), which subclasses may override. With no view, all of this is skipped.
 */
package com.ixvirel.subscribers;

import com.google.gson.JsonParseException;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the app's requests: shows the view's loading while the request runs and turns
 * every failure into an ApiException handed to the view. The view may be null.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final BaseView view;

    public RxSubscriber() {
        this(null);
    }

    public RxSubscriber(BaseView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onCompleted() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses that override only onError(ApiException) still get mapped errors, because the
        // Throwable form always routes through here.
        onError(toApiException(e));
    }

    protected void onError(ApiException e) {
        if (view != null) {
            view.hideLoading();
            view.requestException(e);
        }
    }

    /**
     * Checks run in order, so an ApiException raised by the interceptor keeps its server code. An
     * HTTP 404 becomes 1003 with the status in its text, and anything unrecognised becomes 1000.
     */
    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(1003, "网络错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            return new ApiException(1002, "网络连接失败，请检查网络");
        }
        if (e instanceof JsonParseException) {
            return new ApiException(1001, "数据解析错误");
        }
        return new ApiException(1000, e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
