/*
 * Recycler adapter that shows HomeCategoryBean items as category tiles. Every row uses one holder
 * type, inflated from item_home_category and bound by ButterKnife. setData copies the bean's
 * background image and its two names into the tile.
 */
package com.dw.build_circle.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.HomeCategoryBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

public class HomeCategoryAdapter extends EasyRecyclerAdapter<HomeCategoryBean> {
    public HomeCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not checked, so every row gets the same tile holder.
        return new ReceivingAddressViewHolder(parent);
    }

    class ReceivingAddressViewHolder extends BaseViewHolder<HomeCategoryBean> {
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_name_cn)
        TextView tvNameCn;
        @BindView(R.id.tv_name_en)
        TextView tvNameEn;

        public ReceivingAddressViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_category);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(HomeCategoryBean data) {
            super.setData(data);
            // getBgRes must return a drawable resource id, because setImageResource loads it
            // directly.
            ivBg.setImageResource(data.getBgRes());
            tvNameCn.setText(data.getName_cn());
            tvNameEn.setText(data.getName_en());
        }
    }
}
