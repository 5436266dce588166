/*
 * Shows team members as grid cells with an avatar and a name, plus an optional invitation cell.
 * addInvitation adds a NimUserInfo whose account is the marker "add". setData and the click
 * handler both test for that marker: it gets an add icon with 邀请 and reports onAdd, while members
 * report onClick. A member at data position 0 also gets the owner label, so the order in which
 * items are added decides which cell shows it.
 */
package com.dw.build_circle.adapter.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.img.ImageLoad;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public class GroupMenberGridAdapter extends EasyRecyclerAdapter<NimUserInfo> {

    public GroupMenberGridAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Every getter except getAccount returns null, so the marker's name and avatar must never be
     * read; setData's marker branch uses a fixed icon and text instead. A real member whose
     * account is "add" would be drawn and handled the same way.
     */
    public void addInvitation(){
        add(new NimUserInfo() {
            @Override
            public String getAccount() {
                return "add";
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public String getAvatar() {
                return null;
            }

            @Override
            public String getSignature() {
                return null;
            }

            @Override
            public String getEmail() {
                return null;
            }

            @Override
            public String getBirthday() {
                return null;
            }

            @Override
            public String getMobile() {
                return null;
            }

            @Override
            public GenderEnum getGenderEnum() {
                return null;
            }

            @Override
            public String getExtension() {
                return null;
            }

            @Override
            public Map<String, Object> getExtensionMap() {
                return null;
            }
        });
    }

    /**
     * Fields are package-private so ButterKnife's binding class can assign them, and they are
     * bound once in the constructor.
     */
    class ViewHolder extends BaseViewHolder<NimUserInfo> {

        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tx_qun_zhu)
        TextView txGroupMan;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_member_grid);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final NimUserInfo data) {
            super.setData(data);
            // Hidden first because holders are reused. Only the member branch may show it again,
            // for the first member, who is the team's owner.
            txGroupMan.setVisibility(View.GONE);
            // TextUtils.equals accepts a null account, which then goes to the member branch.
            if (TextUtils.equals(data.getAccount(), "add")) {
                ivLogo.setImageResource(R.mipmap.ic_add_person);
                tvName.setText("邀请");
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                ImageLoad.loadCircle(getContext(), ivLogo, data.getAvatar(), R.drawable.ic_default_header);
                tvName.setText(data.getName());
                // The colour is set in both branches because a recycled holder may still carry the
                // invitation cell's accent colour.
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextGrayDark));
                if (getDataPosition() == 0) txGroupMan.setVisibility(View.VISIBLE);
            }
            // The marker is checked again at click time, and both paths report getDataPosition()
            // as it is when the cell is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(data.getAccount(), "add")) {
                        if (onHandlerListener != null) {
                            onHandlerListener.onAdd(getDataPosition());
                        }
                    } else {
                        if (onHandlerListener != null) {
                            onHandlerListener.onClick(getDataPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Null until set; while it is null, taps on any cell are ignored.
     */
    private OnHandlerListener onHandlerListener;

    public void setOnHandlerListener(OnHandlerListener onHandlerListener) {
        this.onHandlerListener = onHandlerListener;
    }

    /**
     * onAdd is for the invitation cell and onClick for member cells; each receives the cell's data
     * position, e.g. 3 for an invitation cell that follows three members.
     */
    public interface OnHandlerListener {
        void onAdd(int position);

        void onClick(int position);
    }
}
