/*
 * Shows company search results as a list of names in a RecyclerView. Tapping a name passes that
 * item's name, type and id to the ItemClickListener registered with setItemClickListener; while
 * none is set, taps do nothing. The constructor keeps the list reference as given, so callers
 * notify the adapter after changing it.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.SearchCompanyBean;

import java.util.List;

public class CompanySearchListAdapter extends RecyclerView.Adapter<CompanySearchListAdapter.MyViewHolder> {
    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<SearchCompanyBean.ResultBean.ItemsBean> mlist;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CompanySearchListAdapter(Context mContext, List<SearchCompanyBean.ResultBean.ItemsBean> list) {
        this.mContext = mContext;
        this.mlist = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_name_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mTxName.setText(mlist.get(position).getName());
        // Only the name TextView is clickable, not the whole row. The captured position is used to
        // read the item again when the tap happens.
        holder.mTxName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClick(mlist.get(position).getName(), mlist.get(position).getType(), mlist.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Item count comes straight from the list, which must be non-null.
        return mlist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxName;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxName = itemView.findViewById(R.id.tx_company_name_item);
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped item's name, its int type and its String id, in that order.
         */
        public void OnClick(String name, int type, String id);
    }
}
