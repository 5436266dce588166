/*
 * Lists messages in a recycler, with each row showing a title, time and summary plus an unread
 * marker. The holder creates its badge once in the constructor. Each bind then either hides the
 * badge or gives it text, and wires the delete and content clicks. Both clicks go to one listener
 * set through setOnHandlerListener, which receives the data position.
 */
package com.dw.build_circle.adapter.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

import q.rorbin.badgeview.QBadgeView;

public class MessageAdapter extends EasyRecyclerAdapter<MessageInfo> {


    /**
     * Read at click time; null makes both row clicks do nothing.
     */
    private OnHandlerListener onHandlerListener;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MessageInfo> {
        @BindView(R.id.message_tv_title)
        TextView tvTitle;
        @BindView(R.id.message_tv_time)
        TextView tvTime;
        @BindView(R.id.message_tv_desc)
        TextView tvDesc;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.message_tv_delete)
        TextView messageTvDelete;
        /**
         * Created once per holder, not once per bind, so a recycled row reuses the same badge.
         */
        QBadgeView badgeRead;

        ViewHolder(View view) {
            super((ViewGroup) view, R.layout.item_message);
            ButterKnife.bind(this, itemView);

            badgeRead = new QBadgeView(getContext());
            // The text size of 1 is in pixels (false flag). Together with the single-space text
            // set in setData, this draws a marker with no readable text. The 15,15 offset is in dp
            // (true flag) from the top-left corner of linearContent.
            badgeRead.bindTarget(linearContent).setShowShadow(false).setBadgeTextSize(1, false)
                    .setBadgeGravity(Gravity.START | Gravity.TOP).setGravityOffset(15, 15, true)
                    .setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorRedLight));
        }

        @Override
        public void setData(MessageInfo data) {
            super.setData(data);
            // Both branches are needed because holders are recycled: a viewed item has to hide a
            // badge that an earlier unread item showed. hide(false) hides it without animation.
            if (data.isViewed()) {
                badgeRead.hide(false);
            } else {
                badgeRead.setBadgeText(" ");
            }

            tvTitle.setText(data.getTitle());
            tvTime.setText(data.getAddtime());
            tvDesc.setText(data.getAbstractX());
            // Delete and content taps go to separate callbacks, both with the position read at
            // click time.
            messageTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHandlerListener != null) {
                        onHandlerListener.onRemove(getDataPosition());
                    }
                }
            });
            linearContent.setOnClickListener(new View.OnClickListener() {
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
     * Both callbacks receive the value of getDataPosition.
     */
    public interface OnHandlerListener {
        void onClick(int position);

        void onRemove(int position);
    }

}
