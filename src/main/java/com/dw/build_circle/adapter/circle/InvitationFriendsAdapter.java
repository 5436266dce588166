/*
 * Shows a list of friends, each row with a round portrait, a name, an optional VIP tag icon, and
 * either an invite button or a status text. The recycler asks OnCreateViewHolder for a ViewHolder
 * per row. setData fills the views from a FirendsBean.ListBean and wires both click targets to the
 * adapter's single onItemHandlerListener, passing the row's data position. The listener is read
 * when a click happens, so it can be set before or after rows are bound.
 */
package com.dw.build_circle.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.FirendsBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.base.utils.img.ImageLoad;

public class InvitationFriendsAdapter extends EasyRecyclerAdapter<FirendsBean.ListBean> {

    /**
     * Shared by every row. While it is null, row and button clicks are ignored.
     */
    public OnItemHandlerListener onItemHandlerListener;

    public InvitationFriendsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder inflates item_firends and binds its fields itself.
        return new ViewHolder(parent);
    }

    /**
     * Builds one tag icon for the tag row. marginBottom is in dp and becomes a bottom margin, so
     * 4 becomes dip2px(4) pixels. The conversion uses the adapter's context, not the context
     * passed in.
     */
    public ImageView createUserTypeImage(Context context, int resId, int marginBottom) {
        ImageView imageView = new ImageView(context);

        // wrap_content in both directions keeps the icon at its drawable's size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,DisplayUtil.dip2px(getContext(),marginBottom));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * A non-static inner class, so each row can reach the adapter's listener and
     * createUserTypeImage.
     */
    class ViewHolder extends BaseViewHolder<FirendsBean.ListBean> {
        @BindView(R.id.iv_portrait)
        ImageView ivPortrait;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.linear_user_tag)
        LinearLayout linearUserTag;
        @BindView(R.id.btn_submit)
        SuperButton btnSubmit;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_firends);
            // Binding runs after super, because itemView exists only once the layout is inflated.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(FirendsBean.ListBean data) {
            super.setData(data);

            // ic_default_header is passed to the loader as the default image for the portrait.
            ImageLoad.loadRound(getContext(), ivPortrait, data.getPortrait(), R.drawable.ic_default_header);
            tvName.setText(data.getMemberName());

            //用户标签
            linearUserTag.removeAllViews();
            // Rows are reused, so the tag row is emptied first; without that, a reused row would
            // pile up icons. Only members get the VIP icon, with a margin of 0 dp, which is 0 px.
            if (data.isIsMember())
                linearUserTag.addView(createUserTypeImage(getContext(),R.mipmap.ic_tag_vip,0));
            else
                linearUserTag.removeAllViews();

            // Exactly one of the button and the status text is shown, chosen by canInvite. The
            // status text is still set below even when it is hidden.
            if(!data.isCanInvite()){
                btnSubmit.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
            }else {
                btnSubmit.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            }

            tvStatus.setText(data.getShowText());
            btnSubmit.setText("邀请");

            // Each bind replaces the previous listeners. getDataPosition is read at click time, so
            // it reflects the row's position when it is tapped, not when it was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemHandlerListener != null)
                        onItemHandlerListener.onClickItem(getDataPosition());
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemHandlerListener != null)
                        onItemHandlerListener.onClickButton(getDataPosition());
                }
            });
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns the callbacks off.
     */
    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    /**
     * onClickButton is fired by the invite button and onClickItem by the rest of the row, each
     * with the data position.
     */
    public interface OnItemHandlerListener {
        void onClickButton(int position);

        void onClickItem(int position);
    }
}
