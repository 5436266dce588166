package com.loper7.base.adapter;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The lists' adapter: load more when the end of the list shows, and a "no more" footer.
 */
public abstract class EasyRecyclerAdapter<T> extends RecyclerArrayAdapter<T> {

    public EasyRecyclerAdapter(Context context) {
        super(context);
    }

    /** The listener is told when the end of the list comes into view. */
    public void setOnMoreShowListener(OnMoreShowListener listener) {
        setMore(0, listener::onMoreShow);
    }

    /** Everything is loaded: the list ends with the "no more" footer. */
    public void showNoMore() {
        stopMore();
    }

    public interface OnMoreShowListener {
        void onMoreShow();
    }
}
