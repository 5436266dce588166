// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), not served here: the view holder of
// RecyclerArrayAdapter, bound to one item of the adapter's data.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    /** The adapter that made this holder; set by RecyclerArrayAdapter. */
    RecyclerArrayAdapter<?> owner;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Inflates the layout into a new item view, laid out for the parent. */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Called with the item each time this holder is bound. */
    public void setData(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The index of the bound item in the adapter's data, headers not counted. */
    public int getDataPosition() {
        int position = getAdapterPosition();
        return owner == null || position == RecyclerView.NO_POSITION ? position : position - owner.getHeaderCount();
    }
}
