/*
 * Shows group invitation and application messages in a recycler list. Each row holder inflates its
 * layout and binds its views through ButterKnife. On setData it fills in the text, picks which
 * controls are visible from the message status, and wires up the clicks. Every click reports only
 * the row's data position to a single listener set through setOnHandlerListener. That field is
 * read when the click happens, so it can be set before or after rows are bound. While it is null,
 * clicks do nothing.
 */
package com.dw.build_circle.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.ChatGroupMessageBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.img.ImageLoad;

public class GroupMessageAdapter extends EasyRecyclerAdapter<ChatGroupMessageBean> {
    /**
     * Shared by all rows; null means every click is ignored.
     */
    private OnHandlerListener onHandlerListener;

    public GroupMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same holder.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ChatGroupMessageBean> {
        @BindView(R.id.iv_group_logo)
        ImageView ivGroupLogo;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_event)
        TextView tvEvent;
        @BindView(R.id.tv_initiator)
        TextView tvInitiator;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_refused)
        SuperButton btnRefused;
        @BindView(R.id.btn_agree)
        SuperButton btnAgree;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.btn_delete)
        TextView btnDelete;

        ViewHolder(View view) {
            // The cast relies on the parent handed over by OnCreateViewHolder; the base holder
            // inflates item_group_message against it.
            super((ViewGroup) view, R.layout.item_group_message);
            // Binding has to come after super so that itemView exists; it fills the @BindView
            // fields declared above.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ChatGroupMessageBean data) {
            super.setData(data);

            // The group avatar drawable is the fallback image for the logo.
            ImageLoad.loadCircle(getContext(), ivGroupLogo, data.getIcon(), R.drawable.nim_avatar_group);
            tvGroupName.setText(data.getName());
            tvTime.setText(data.getAddtime());
            tvEvent.setText(data.getText());
            // Type 1 labels the sender as the inviter. Every other type labels them as the
            // applicant, so type 2 shows "申请人：" followed by the member name.
            tvInitiator.setText((data.getType() == 1 ? "邀请人：" : "申请人：") + data.getFromMemberName());


            // Status 0 shows the agree and refuse buttons plus the time. Status 1 and 2 hide those
            // and show the refused or agreed text. Any other status changes no visibility, so a
            // recycled row keeps whatever the previous item left on screen.
            switch (data.getStatus()) {
                case 0:
                    btnAgree.setVisibility(View.VISIBLE);
                    btnRefused.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    btnAgree.setVisibility(View.GONE);
                    btnRefused.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已拒绝");
                    break;
                case 2:
                    btnAgree.setVisibility(View.GONE);
                    btnRefused.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已同意");
                    break;
            }
            // The listeners are set again on every bind. getDataPosition is read at click time, so
            // the position matches the item currently in the row.
            btnRefused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlerListener != null) {
                        onHandlerListener.onRefused(getDataPosition());
                    }
                }
            });
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlerListener != null) {
                        onHandlerListener.onAgree(getDataPosition());
                    }
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlerListener != null) {
                        onHandlerListener.onRemove(getDataPosition());
                    }
                }
            });

            // A tap on the whole row reports onClick, separately from the three buttons.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlerListener != null) {
                        onHandlerListener.onClick(getDataPosition());
                    }
                }
            });
        }
    }

    public void setOnHandlerListener(OnHandlerListener onHandlerListener) {
        this.onHandlerListener = onHandlerListener;
    }

    /**
     * Every callback receives the value of getDataPosition, which the handler uses to find the
     * item.
     */
    public interface OnHandlerListener {
        void onClick(int position);

        void onAgree(int position);

        void onRefused(int position);

        void onRemove(int position);
    }
}
