/*
 * Lists account entries in a RecyclerView and keeps exactly one of them selected after a click.
 * Each row shows the name, a type badge derived from is_subject and a check icon driven by the
 * bean's select flag. A row click with a listener set clears every flag, marks the clicked bean,
 * refreshes all rows and reports the name and is_subject. The flags are changed on the bean
 * objects in the list passed to the constructor, so the caller holding that list sees the current
 * selection.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.UserAllNumberBean;

import java.util.List;

public class BusinessSelectAdapter extends RecyclerView.Adapter<BusinessSelectAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserAllNumberBean> mList;

    /**
     * Must be set for clicks to have any effect; without a listener a click neither changes the
     * selection nor reports anything.
     */
    public void setOnClickItemLinstener(OnClickItemLinstener onClickItemLinstener) {
        this.onClickItemLinstener = onClickItemLinstener;
    }

    private OnClickItemLinstener onClickItemLinstener;

    public BusinessSelectAdapter(Context context, List<UserAllNumberBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_business_rv_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A value of "1" gives a red main-account badge and "2" a gray sub-account badge. Any
        // other value gives a gray personal badge, including null, because equals is called on the
        // literal.
        if ("1".equals(mList.get(position).getIs_subject())) {
            holder.mTxIdType.setText("主账号");
            holder.mTxIdType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_radus_red));
            holder.mTxIdType.setTextColor(Color.parseColor("#FF6363"));
        } else if ("2".equals(mList.get(position).getIs_subject())) {
            holder.mTxIdType.setText("子账号");
            holder.mTxIdType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_radus_gray));
            holder.mTxIdType.setTextColor(Color.parseColor("#ADADAD"));
        } else {
            holder.mTxIdType.setText("个人");
            holder.mTxIdType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_radus_gray));
            holder.mTxIdType.setTextColor(Color.parseColor("#ADADAD"));
        }
        // Visibility is set in both branches because holders are recycled, and a reused row would
        // otherwise keep the check from its previous item.
        if (mList.get(position).isSelect()){
            holder.mCompanySelect.setVisibility(View.VISIBLE);
        }else {
            holder.mCompanySelect.setVisibility(View.GONE);
        }
        holder.mTxCompanyName.setText(mList.get(position).getName());
        // The click handler captures the position from bind time; notifyDataSetChanged rebinds
        // every row, so the captured positions are refreshed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemLinstener != null) {
                    // Single selection: clear all, then mark the clicked item
                    for (UserAllNumberBean bean:mList){
                        bean.setSelect(false);
                    }
                    mList.get(position).setSelect(true);
                    notifyDataSetChanged();
                    // The listener runs after the refresh is requested and receives the raw
                    // is_subject string, not the badge text.
                    onClickItemLinstener.OnClickItem(mList.get(position).getName(), mList.get(position).getIs_subject());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // mList must be non-null because the constructor stores it without a check.
        return mList.size();
    }

    /**
     * Looks up the badge, name and check views once per inflated row so that binding does not
     * search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxIdType;
        private final TextView mTxCompanyName;
        private final ImageView mCompanySelect;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxIdType = itemView.findViewById(R.id.tx_id_type);
            mTxCompanyName = itemView.findViewById(R.id.tx_company_name);
            mCompanySelect = itemView.findViewById(R.id.iv_company_select);
        }
    }

    public interface OnClickItemLinstener {
        void OnClickItem(String name, String isSubject);
    }
}
