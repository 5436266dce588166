/*
 * Shows a list of AllUserSoonBean entries in a RecyclerView, one row per entry, with a portrait, a
 * nickname and either a time text or action controls picked by the entry's status.
 * onCreateViewHolder inflates a row, MyViewHolder looks up its views once, and onBindViewHolder
 * fills them for a position and installs click listeners. Every click goes to the one
 * OnClickLister given to the constructor, as the entry's id and status plus a view_* constant
 * naming the control. The list is stored by reference, so the caller's later changes to it show up
 * once the adapter is notified.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.AllUserSoonBean;

import java.util.List;

public class SoonNumberAdapter extends
        RecyclerView.Adapter<SoonNumberAdapter.MyViewHolder> {

    /**
     * Used both to inflate rows and as the context of every Glide request made in
     * onBindViewHolder.
     */
    private Context context;
    /**
     * Read by index on every bind and again inside every click handler; must be non-null, because
     * getItemCount calls size() on it.
     */
    private List<AllUserSoonBean> mList;
    /**
     * May be null: each click handler checks it first, so with no listener every click does
     * nothing.
     */
    private OnClickLister mOnClickLister;

    /**
     * Stores all three arguments as given; there is no setter, so the listener can't be swapped
     * later.
     */
    public SoonNumberAdapter(Context context, List<AllUserSoonBean> mList, OnClickLister mOnClickLister) {
        this.context = context;
        this.mList = mList;
        this.mOnClickLister = mOnClickLister;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //提供View
        View view = LayoutInflater.from(context).inflate(R.layout.item_soon_number_layout, parent, false);
        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // An empty or null portrait URL shows the launcher icon. Setting it explicitly, after
        // cancelling any load still pending for the holder, also replaces a picture left on a
        // recycled holder.
        if (!TextUtils.isEmpty(mList.get(position).getPortrait())) {
            Glide.with(context).load(mList.get(position).getPortrait()).into(holder.mIvSoonPhoto);
        } else {
            Glide.with(context).clear(holder.mIvSoonPhoto);
            holder.mIvSoonPhoto.setImageResource(R.mipmap.ic_launcher);
        }

        /**
         * 点击头像
         */
        holder.mIvSoonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this click passes a member id; the other clicks pass "".
                if (mOnClickLister != null) {
                    // The id, status and member id are read from the list when the click happens,
                    // at the position captured when the row was bound.
                    mOnClickLister.onItemLister(mList.get(position).getId(),
                            mList.get(position).getStatus(),view_header_web,mList.get(position).getMember_id());
                }
            }
        });
        holder.mTvSoonName.setText(mList.get(position).getNickname());

        /**
         * 有备注时间的时候
         */
        if (!TextUtils.isEmpty(mList.get(position).getRelation_time())) {
            // A non-empty relation time takes priority over status: only the time layout is shown,
            // and the method returns before the switch, so this row gets no status actions.
            holder.mRecordLayout.setVisibility(View.VISIBLE);
            holder.mRelationLayout.setVisibility(View.GONE);
            holder.mLLAgreePassLayout.setVisibility(View.GONE);
            holder.mRecordTime.setText(mList.get(position).getRelation_time());
            return;
        }

        // All three layouts are hidden first because the holder may be recycled from a row that
        // showed any of them; each case then shows only what it needs.
        holder.mRecordLayout.setVisibility(View.GONE);
        holder.mRelationLayout.setVisibility(View.GONE);
        holder.mLLAgreePassLayout.setVisibility(View.GONE);
        // getStatus() must be non-null, because a switch on a null String throws
        // NullPointerException. Status "1" shows agree/reject, "2" shows cancel and "4" shows
        // delete; any other status shows neither action layout.
        switch (mList.get(position).getStatus()) {
            // Example: status "1" keeps the relation layout hidden and shows the agree/reject
            // pair; agree reports view_agree (3) and reject reports view_pass (4).
            case "1":
                /**
                 * 同意 / 拒绝
                 */
                holder.mRelationLayout.setVisibility(View.GONE);
                holder.mLLAgreePassLayout.setVisibility(View.VISIBLE);

                /**
                 * 同意
                 */
                holder.mTxSoonAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickLister != null) {
                            mOnClickLister.onItemLister(mList.get(position).getId(), mList.get(position).getStatus(),view_agree,"");
                        }
                    }
                });

                /**
                 * 拒绝
                 */
                holder.mTxSoonPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickLister != null) {
                            mOnClickLister.onItemLister(mList.get(position).getId(), mList.get(position).getStatus(),view_pass,"");
                        }
                    }
                });
                break;
            // Cases "2" and "4" share mRelationLayout, so each sets its own icon, text and
            // listener; a holder rebound from one status to the other has all three replaced.
            case "2":
                /**
                 * 取消关联
                 */
                holder.mIvReCancelImage.setImageResource(R.mipmap.soon_item_relation_ic);
                holder.mRelationLayout.setVisibility(View.VISIBLE);
                holder.mLLAgreePassLayout.setVisibility(View.GONE);
                holder.mTxReCancel.setText("取消关联");
                /**
                 * 取消关联点击事件
                 */
                holder.mRelationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("devtag","取消关联");
                        if (mOnClickLister != null) {
                            mOnClickLister.onItemLister(mList.get(position).getId(), mList.get(position).getStatus(),view_cancel,"");
                        }
                    }
                });
                break;
            // Statuses "3" and "5" keep the reset state, so the row shows only the portrait and
            // the name.
            case "3":
                break;
            // Example: status "4" shows the delete icon and text, and a tap reports view_delete
            // (1).
            case "4":
                /**
                 * 删除关联
                 */
                holder.mTxReCancel.setText("删除");
                holder.mIvReCancelImage.setImageResource(R.mipmap.soon_delete);
                holder.mRelationLayout.setVisibility(View.VISIBLE);
                holder.mLLAgreePassLayout.setVisibility(View.GONE);

                /**
                 * 删除关联
                 */
                holder.mRelationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("devtag","删除关联");
                        if (mOnClickLister != null) {
                            mOnClickLister.onItemLister(mList.get(position).getId(), mList.get(position).getStatus(),view_delete,"");
                        }
                    }
                });
                break;
            case "5":
                break;
        }
    }


    /**
     * Yields the same value as size() for any list, and 0 for an empty list.
     */
    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }


    /**
     * Looks up every row view once per holder, so each bind only sets values; an id missing from
     * item_soon_number_layout leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvSoonPhoto;
        private final TextView mTvSoonName;
        private final LinearLayout mLLAgreePassLayout;
        private final TextView mTxSoonAgree;
        private final TextView mTxSoonPass;
        private final LinearLayout mRelationLayout;
        private final TextView mTxReCancel;
        private final LinearLayout mRecordLayout;
        private final TextView mRecordTime;
        private final ImageView mIvReCancelImage;
        private final TextView mRecordState;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            /**
             * 头像
             */
            mIvSoonPhoto = itemView.findViewById(R.id.iv_soon_user_photo);

            /**
             * 姓名
             */
            mTvSoonName = itemView.findViewById(R.id.tv_soon_name);

            /**
             * 同意 / 拒绝
             */
            mLLAgreePassLayout = itemView.findViewById(R.id.ll_soon_agree_pass_layout);

            /**
             * 同意项
             */
            mTxSoonAgree = itemView.findViewById(R.id.tx_soon_agree);

            /**
             * 拒绝项
             */
            mTxSoonPass = itemView.findViewById(R.id.tx_soon_pass);

            /**
             * 关联 / 解除 / 删除项
             */
            mRelationLayout = itemView.findViewById(R.id.ll_relation_layout);

            /**
             * 关联项目logo
             */
            mIvReCancelImage = itemView.findViewById(R.id.iv_re_cancel);

            /**
             * 关联 / 取消 / 申请中
             */
            mTxReCancel = itemView.findViewById(R.id.tx_re_cancel);
            /**
             * 备注Layout
             */
            mRecordLayout = itemView.findViewById(R.id.ll_record_layout);

            /**
             * 日期
             */
            mRecordTime = itemView.findViewById(R.id.tx_record_time);

            /**
             * 状态
             */
            mRecordState = itemView.findViewById(R.id.tx_record_state);
        }
    }

    /**
     * 条目点击回调
     * id ：关联id
     * status ：当前条目的状态
     * type ：点击类型，见 view_* 常量
     * memberId ：点击头像时的成员id，其他为空
     */
    public interface OnClickLister {
        /**
         * Called synchronously from the click listeners set in onBindViewHolder, so on the UI
         * thread.
         */
        void onItemLister(String id, String status, int type,String memberId);
    }

    /**
     * 点击类型
     * 1代表 删除
     * 2代表 取消关联
     * 3代表 同意
     * 4代表 拒绝
     * 5代表 点击头像
     */
    public static final int view_delete = 1;
    public static final int view_cancel = 2;
    public static final int view_agree = 3;
    public static final int view_pass = 4;
    /**
     * The type values 1 to 5 are distinct, so a listener can switch on type; they differ from the
     * status strings, e.g. status "4" goes with type 1.
     */
    public static final int view_header_web = 5;


}
