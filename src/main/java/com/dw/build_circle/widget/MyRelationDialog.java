/*
 * Shows one user's card for linking with a main account: the avatar, nickname, a status line, and
 * an action button whose text and icon depend on the bean's status string. The constructor only
 * stores the listener, cancel flag and bean. onCreate then inflates the layout, binds the views
 * and fills them from the bean, so the bean must be non-null before the dialog is shown. Tapping
 * contact, action or avatar first dismisses the dialog and then calls OnClickRelationListener with
 * values from the bean, while the close text only dismisses.
 */
package com.dw.build_circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.SoonUserInfoBean;

public class MyRelationDialog extends Dialog {

    private Context mContext;

    private OnClickRelationListener mOnClickListener;

    private TextView mTxClose;
    private TextView mTxRelayoutText;

    private LinearLayout mLLContactLayout;

    private LinearLayout mRelayoutLayout;
    private ImageView mIvRelayoutImage;

    private TextView mTxUserName;
    private TextView mTxUserState;

    private ImageView mUserPhoto;

    private SoonUserInfoBean mBean;

    /**
     * Passed to setCancelable in onCreate. When false, the back key does not close the dialog.
     */
    private boolean isCancelebe;

    public MyRelationDialog(@NonNull Context context, OnClickRelationListener onClickRelationListener, boolean isCancelale, SoonUserInfoBean mBean) {
        super(context, R.style.relation_alert_dialog);
        this.mContext = context;
        this.mOnClickListener = onClickRelationListener;
        this.isCancelebe = isCancelale;
        this.mBean = mBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_soon_relation_layout);

        setCancelable(isCancelebe);
        mTxClose = findViewById(R.id.close_tx);
        mLLContactLayout = findViewById(R.id.ll_contact_layout);
        mRelayoutLayout = findViewById(R.id.ll_ok_relayout_layout);
        mIvRelayoutImage = findViewById(R.id.iv_relayout_image);
        mTxRelayoutText = findViewById(R.id.tx_relayout_text);

        mTxUserName = findViewById(R.id.tx_user_name);

        mUserPhoto = findViewById(R.id.tx_user_photo);
        mTxUserState = findViewById(R.id.tx_user_state);

        mTxClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLLContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, not even dismiss.
                if (null != mOnClickListener) {
                    dismiss();
                    mOnClickListener.ContactClick();
                }


            }
        });

        mRelayoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    dismiss();
                    // Hands back the bean's current status along with its id. The button label
                    // matching that status is set further down.
                    mOnClickListener.RelayoutClick(mBean.getId(), mBean.getStatus());
                }


            }
        });

        mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    dismiss();
                    // Sends the bean's memberId, not its id.
                    mOnClickListener.toWeb(mBean.getMemberId());
                }


            }
        });

        // Crops the avatar to a circle and shows the launcher icon if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.ic_launcher);
        // Skips loading when the portrait is empty, null or the literal text "null", leaving the
        // image view as the layout set it.
        if (!"null".equals(mBean.getPortrait()) && !TextUtils.isEmpty(mBean.getPortrait())) {
            Log.e("MyRelationDialog", "图片路径 " + mBean.getPortrait());
            Glide.with(mContext).load(mBean.getPortrait()).apply(requestOptions).into(mUserPhoto);
        }
        mTxUserName.setText(mBean.getNickname());

        // Status 1 is pending (button offers to cancel the request), 2 is linked (offer to
        // unlink), and 3 or 4 is not linked (offer to apply). Empty or other values keep the
        // layout's text and icon.
        if (!TextUtils.isEmpty(mBean.getStatus())) {
            switch (mBean.getStatus()) {
                case "1":
                    mTxUserState.setText("关联主账号-申请中");
                    mTxRelayoutText.setText("取消申请");
                    mIvRelayoutImage.setImageResource(R.mipmap.qu_xiao_sheng_qing);
                    break;
                case "2":
                    mTxUserState.setText("关联主账号-已关联");
                    mTxRelayoutText.setText("取消关联");
                    mIvRelayoutImage.setImageResource(R.mipmap.soon_item_relation_ic);
                    break;
                case "3":
                case "4":
                    mTxUserState.setText("关联主账号-未关联");
                    mTxRelayoutText.setText("申请关联");
                    mIvRelayoutImage.setImageResource(R.mipmap.sheng_qing_guan_lian);
                    break;
            }
        }


    }

    /**
     * Each callback runs after the dialog has already been dismissed.
     */
    public interface OnClickRelationListener {
        void ContactClick();

        void RelayoutClick(String id, String status);

        void toWeb(String userId);
    }
}
