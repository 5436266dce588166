/*
 * Shows a user's identity groups as rows in a recycler list. Each row has a title, an achievement
 * count, an authentication status, a visibility toggle and a delete action behind a swipe menu.
 * OnCreateViewHolder gives every row the same holder, which binds its views once on creation and
 * fills them in setData for each bean. User actions go to the optional listener set through
 * setClick: commitWork for adding achievements, commitAuth for the status link, and edit with
 * "hide", "show" or "delete". Hide, show and delete first ask for confirmation in an HAlertDialog.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.HUtil;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class IdentityGroupAdapter extends EasyRecyclerAdapter<IdentityInfoBean.IdentityGroupBean> {


    /**
     * Receiver of row actions and may be null. Each handler checks it before calling, so without a
     * listener the row actions reach nobody.
     */
    IdentityAdapter.MyClick click;

    public IdentityGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the same holder and layout.
        return new ReceivingAddressViewHolder(parent);
    }

    /**
     * Can be changed at any time. Listeners read this field when clicked, so rows that are already
     * bound pick up the new value.
     */
    public void setClick(IdentityAdapter.MyClick click) {
        this.click = click;
    }

    /**
     * Holder for one identity row. The same instance is reused for different beans, so setData
     * must set again every view state it changes.
     */
    class ReceivingAddressViewHolder extends BaseViewHolder<IdentityInfoBean.IdentityGroupBean> {
        @BindView(R.id.img_wait_auth)
        ImageView imgWaitAuth;
        @BindView(com.loper7.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_eye)
        ImageView imgEye;
        @BindView(R.id.tv_work_count)
        TextView tvWorkCount;
        @BindView(R.id.tv_add)
        TextView tvAdd;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.img_swipe)
        ImageView imgSwipe;
        @BindView(R.id.img_hide)
        ImageView imgHide;
        @BindView(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.tv_status_look)
        TextView tvLook;
        @BindView(R.id.view_border)
        TextView viewBorder;
        @BindView(R.id.tx_show_Hide_group)
        TextView mTxShowHide;//显示或隐藏
        @BindView(R.id.text_delete_group)
        TextView mTxDelete;//删除身份

        public ReceivingAddressViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_identity_group);
            // Binds the @BindView fields to itemView before anything touches them; the next line
            // relies on viewBorder already being set.
            ButterKnife.bind(this, itemView);
            // Draws viewBorder in a software layer instead of a hardware one.
            viewBorder.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void setData(IdentityInfoBean.IdentityGroupBean data) {
            super.setData(data);
            tvTitle.setText(data.getTitle());
            // A null list and an empty list both show the not-added text. A list of 3 achievements
            // gives "已添加3个业绩".
            if (data.getAchievement() != null && data.getAchievement().size() > 0) {
                tvWorkCount.setText("已添加" + data.getAchievement().size() + "个业绩");
            } else {
                tvWorkCount.setText("未增加业绩");
            }
            // Listeners are replaced on each bind and capture this call's data, so a click reports
            // the bean currently shown rather than one from an earlier bind.
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (click == null) {
                        return;
                    }
                    click.commitWork(data);
                }
            });
            // Hidden first, so a reused holder shows the wait icon only when the new bean has
            // status 4.
            imgWaitAuth.setVisibility(View.GONE);
            // Status 2, 1, 3 and 4 each get their own label. Any other value, including 0, falls
            // to the default not-authenticated branch.
            switch (data.getAuthStatus()) {
                case 2:
                    tvStatus.setEnabled(true);
                    tvStatus.setText("已认证");
                    tvLook.setText("认证查看");
                    tvStatus.setTextColor(getContext().getResources().getColor(R.color.colorTextGrayDark));
                    HUtil.setTextViewDrawable(getContext(), tvLook, R.mipmap.ic_arrow_right, 2, 0);
                    break;
                case 1:
                    tvStatus.setEnabled(true);
                    tvStatus.setText("认证中");
                    tvLook.setText("");
                    tvStatus.setTextColor(getContext().getResources().getColor(R.color.colorTextRed));
                    // Unlike the other branches, this passes 0 rather than the arrow image to
                    // HUtil for tvLook, whose text is also cleared here.
                    HUtil.setTextViewDrawable(getContext(), tvLook, 0, 2, 0);
                    break;
                case 3:
                    tvStatus.setEnabled(true);
                    tvStatus.setText("认证未通过");
                    tvStatus.setTextColor(getContext().getResources().getColor(R.color.colorTextRed));
                    tvLook.setText("重新认证");
                    tvLook.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
                    HUtil.setTextViewDrawable(getContext(), tvLook, R.mipmap.ic_arrow_right, 2, 0);
                    break;
                case 4:
                    tvStatus.setEnabled(true);
                    tvStatus.setText("待认证");
                    tvStatus.setTextColor(getContext().getResources().getColor(R.color.colorTextRed));
                    tvLook.setText("认证查看");
                    tvLook.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
                    HUtil.setTextViewDrawable(getContext(), tvLook, R.mipmap.ic_arrow_right, 2, 0);
                    imgWaitAuth.setVisibility(View.VISIBLE);
                    // Tapping the wait icon only shows a dialog with a fixed message. It has no
                    // cancel button, and its single button has an empty handler.
                    imgWaitAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HAlertDialog.Builder(getContext()).setCancelButton(false)
                                    .setMessage("\u8be5\u8bc1\u6240\u5c5e\u5730\u533a\u76f8\u5173\u6570\u636e\u6682\u672a\u516c\u5f00")
                                    .setSubmitButton("我知道了", new HAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(HAlertDialog dialog) {

                                        }
                                    }).build().show();
                        }
                    });
                    break;
                default:
                    tvStatus.setEnabled(true);
                    tvStatus.setText("未认证");
                    tvStatus.setTextColor(getContext().getResources().getColor(R.color.colorTextRed));
                    tvLook.setText("立即认证");
                    tvLook.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
                    HUtil.setTextViewDrawable(getContext(), tvLook, R.mipmap.ic_arrow_right, 2, 0);
                    break;
            }
            // Set for every status, so commitAuth receives the bean whatever tvLook shows,
            // including the empty text of status 1.
            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (click == null) {
                        return;
                    }
                    click.commitAuth(data);
                }
            });
            // When isView is "2", imgEye shows the open image and the menu offers hiding. Any
            // other value, including null, shows the closed image and offers showing.
            imgEye.setVisibility(View.VISIBLE);
            if ("2".equals(data.getIsView())) {
                imgHide.setImageResource(R.mipmap.ic_eye_close);
                imgEye.setImageResource(R.mipmap.ic_gray_open);
                mTxShowHide.setText("隐藏");
                mTxShowHide.setBackgroundColor(Color.parseColor("#FFB400"));
            } else {
                imgHide.setImageResource(R.mipmap.ic_eye_open);
                imgEye.setImageResource(R.mipmap.ic_gray_close);
                mTxShowHide.setText("显示");
                mTxShowHide.setBackgroundColor(Color.parseColor("#1A91FF"));
            }
            // Reads isView again at click time: with "2" it confirms and sends "hide", otherwise
            // it sends "show". Without a listener the click does nothing and no dialog opens.
            mTxShowHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (click == null)
                        return;
                    if ("2".equals(data.getIsView())) {
                        new HAlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("是否将该身份设为隐藏")
                                .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        click.edit("hide", data);
                                    }
                                })
                                .build().show();

                    } else {
                        new HAlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("是否将该身份设为显示")
                                .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        click.edit("show", data);
                                    }
                                })
                                .build().show();
                    }
                }
            });
            // Unlike show/hide, this confirmation dialog opens even with no listener. The null
            // check happens only when the user confirms, and then edit is called with "delete".
            mTxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HAlertDialog.Builder(getContext())
                            .setTitle("温馨提示")
                            .setMessage("是否删除该身份")
                            .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HAlertDialog dialog) {
                                    if (click != null) {
                                        click.edit("delete", data);
                                    }
                                }
                            })
                            .build().show();

                }
            });
        }
    }
}
