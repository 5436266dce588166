/*
 * Shows report-reason categories as single text rows, using the shared item_text_row layout.
 * SpaceItemDecoration adds a fixed gap below every row when the RecyclerView is given one.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.ReportTypeBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

/**
 * The report reasons, one row each.
 */
public class TypeChooseAdapter extends EasyRecyclerAdapter<ReportTypeBean.CategoryBean> {

    public TypeChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Casts itemView straight to TextView, so item_text_row's root must itself be a TextView.
        return new BaseViewHolder<ReportTypeBean.CategoryBean>(parent, R.layout.item_text_row) {
            @Override
            public void setData(ReportTypeBean.CategoryBean data) {
                ((TextView) itemView).setText(data.name);
            }
        };
    }

    /** A gap of the given height below every row. */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap height in pixels; the Context passed to the constructor is not used.
         */
        private final int space;

        public SpaceItemDecoration(Context context, int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so the last row also gets the gap, and the top and
            // sides stay zero.
            outRect.bottom = space;
        }
    }
}
