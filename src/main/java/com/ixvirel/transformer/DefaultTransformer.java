package com.ixvirel.transformer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on an io thread and delivers its result on the main thread.
 */
public class DefaultTransformer<T> implements Observable.Transformer<T, T> {

    private static final DefaultTransformer<Object> INSTANCE = new DefaultTransformer<>();

    @SuppressWarnings("unchecked")
    public static <T> DefaultTransformer<T> getInstance() {
        return (DefaultTransformer<T>) INSTANCE;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
