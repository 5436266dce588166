package com.ixvirel.basemvp;

/**
 * Base of every presenter: holds the view it was attached to, until it is detached.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    /**
     * Takes Object because BaseMvpActivity/BaseMvpFragment attach themselves, which are views of
     * type V only through their subclasses.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        mView = (V) view;
    }

    public void dettach() {
        mView = null;
    }
}
