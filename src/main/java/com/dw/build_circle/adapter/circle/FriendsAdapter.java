/*
 * Lists FirendsBean.ListBean people, each with a portrait, a name, an optional VIP tag and an
 * action button whose colour and text depend on the list type given to the constructor. Each
 * ViewHolder connects its views through ButterKnife, and setData fills them and installs click
 * listeners. Those listeners report the holder's data position to the single
 * OnItemHandlerListener. The adapter never changes follow state itself; the listener decides what
 * a row tap or a button tap does.
 */
package com.dw.build_circle.adapter.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class FriendsAdapter extends EasyRecyclerAdapter<FirendsBean.ListBean> {

    /**
     * Set once per adapter: "follow" and "fans" have their own button styles, and any other value
     * shows the plain + 关注 button. Must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private String type;

    public FriendsAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FirendsBean.ListBean> {

        @BindView(R.id.ivPortrait)
        ImageView ivPortrait;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.linear_user_tag)
        LinearLayout linearUserTag;
        @BindView(R.id.btnSubmit)
        SuperButton btnSubmit;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_firends);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(FirendsBean.ListBean data) {
            super.setData(data);
            ImageLoad.loadRound(getContext(), ivPortrait, data.getPortrait(), R.drawable.ic_default_header);
            tvName.setText(data.getMemberName());

            // The tag container is emptied before any icon is added, because a recycled holder may
            // still hold the previous row's VIP icon; a non-member row therefore shows no tag.
            linearUserTag.removeAllViews();
            if (data.isIsMember()) {
                linearUserTag.addView(createUserTypeImage(getContext(), R.mipmap.ic_tag_vip, 0));
            } else {
                linearUserTag.removeAllViews();
            }

            // Example: in "fans" a mutual friend gets the border colour and 互相关注, while a one-way
            // fan gets the accent colour and + 关注; in "follow" the colour is always the border
            // colour and only the text depends on isIsMutual.
            switch (type) {
                case "follow":
                    btnSubmit.setShapeSolidColor(ContextCompat.getColor(getContext(), R.color.colorBorder));
                    btnSubmit.setText(data.isIsMutual() ? "互相关注" : "已关注");
                    break;
                case "fans":
                    btnSubmit.setShapeSolidColor(ContextCompat.getColor(getContext(), data.isIsMutual() ? R.color.colorBorder : R.color.colorAccent));
                    btnSubmit.setText(data.isIsMutual() ? "互相关注" : "+ 关注");
                    break;
                default:
                    btnSubmit.setShapeSolidColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    btnSubmit.setText("+ 关注");
                    break;
            }
            // Listeners are set again on every bind and read getDataPosition() at click time, so
            // the reported index is the holder's position when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemHandlerListener != null) {
                        onItemHandlerListener.onClickItem(getDataPosition());
                    }
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemHandlerListener != null) {
                        onItemHandlerListener.onClickButton(getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Builds a wrap-content ImageView whose only margin is at the bottom, converted from dp with
     * DisplayUtil using the adapter's context; setData passes 0 dp.
     */
    public ImageView createUserTypeImage(Context context, int iconId, int marginBottom) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DisplayUtil.dip2px(getContext(), marginBottom));
        imageView.setLayoutParams(params);
        imageView.setImageResource(iconId);
        return imageView;
    }

    /**
     * Public and may be null: both click handlers check it, so taps before
     * setOnItemHandlerListener are ignored.
     */
    public OnItemHandlerListener onItemHandlerListener;

    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    /**
     * onClickItem is for a tap on the row and onClickButton for a tap on btnSubmit; both receive
     * the data position.
     */
    public interface OnItemHandlerListener {
        void onClickItem(int position);

        void onClickButton(int position);
    }
}
