/*
 * Lists plain unit strings, setting each one directly as the text of an item_text_row row.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

/**
 * The units to choose from, one row each.
 */
public class UnitAdapter extends EasyRecyclerAdapter<String> {

    public UnitAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The row root is cast to TextView, so the shared layout must be a bare TextView for this
        // to work.
        return new BaseViewHolder<String>(parent, R.layout.item_text_row) {
            @Override
            public void setData(String data) {
                ((TextView) itemView).setText(data);
            }
        };
    }
}
