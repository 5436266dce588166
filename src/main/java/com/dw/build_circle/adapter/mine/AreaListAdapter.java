/*
 * Binds each AreaBean's name to a plain text row. The id is not displayed but stays on the item,
 * where getItem can return it.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.AreaBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

/**
 * Regions (provinces, cities or counties), one row each.
 */
public class AreaListAdapter extends EasyRecyclerAdapter<AreaBean> {

    public AreaListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on the same TextView-root layout; a null name shows an empty row, because
        // TextView treats null text as empty.
        return new BaseViewHolder<AreaBean>(parent, R.layout.item_text_row) {
            @Override
            public void setData(AreaBean data) {
                ((TextView) itemView).setText(data.getName());
            }
        };
    }
}
