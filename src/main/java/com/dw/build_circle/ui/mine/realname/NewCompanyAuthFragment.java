/*
 * Displays the first company identity record of a LoginBean taken from the fragment arguments:
 * name, phone and up to three document images, each loaded with rounded corners. initData reads
 * the bean. initView then hides the parts of the shared layout that belong to editing or status
 * flows and fills the views. Any entries after the first in the identity list are ignored.
 */
package com.dw.build_circle.ui.mine.realname;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.loper7.base.ui.BaseFragment;
import com.loper7.base.utils.img.ImageLoad;

import java.util.List;

/**
 * 认证信息查看
 */
public class NewCompanyAuthFragment extends BaseFragment {

    /**
     * Null when the arguments carry no bean; initView then skips filling and leaves every field at
     * its layout default.
     */
    private LoginBean loginBean;

    private EditText mCompanyName;
    private EditText mCompanyMobile;

    private ImageView mImagBussniess;
    private ImageView mImageIdCardCopy;
    private ImageView mImageBussniessDemo;

    public NewCompanyAuthFragment(){
        Log.e("tanyi","NewCompanyAuthFragment onCreate");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_company_auth;
    }

    @Override
    protected void initData() {
        // Relies on the host having set arguments with a "LoginBean" entry, as NewAuthInfoActivity
        // does before adding this fragment.
        loginBean = (LoginBean) getArguments().getSerializable("LoginBean");

    }

    @Override
    protected void initView() {
        View logoutTip = view.findViewById(R.id.logout_tip);
        logoutTip.setVisibility(View.GONE);//注销状态隐藏

        mCompanyName = view.findViewById(R.id.et_company_name);
        mCompanyMobile = view.findViewById(R.id.et_authinfo_mobile);

        mImagBussniess = view.findViewById(R.id.iv_company_business);
        mImageIdCardCopy = view.findViewById(R.id.iv_company_id_card);
        mImageBussniessDemo = view.findViewById(R.id.iv_company_business_demo);

        TextView mTextFloder = view.findViewById(R.id.textFloder);  //隐藏
        mTextFloder.setVisibility(View.INVISIBLE);

        LinearLayout layoutIdCard = view.findViewById(R.id.ll_id_card_action_layout);  //隐藏证件认证失败原因
        LinearLayout layoutPower = view.findViewById(R.id.ll_power_attorney_layout);  //隐藏授权证明text

        // INVISIBLE keeps the space these rows take in the layout, unlike the GONE used for the
        // logout tip, which removes it.
        layoutIdCard.setVisibility(View.INVISIBLE);
        layoutPower.setVisibility(View.INVISIBLE);

        if (loginBean != null) {
            // The size check keeps get(0) below from running on an empty list.
            if(loginBean.getCompanyIdentity() != null &&loginBean.getCompanyIdentity().size() > 0) {
                List<LoginBean.CompanyIdentityBean> identityBeans = loginBean.getCompanyIdentity();
                mCompanyName.setText(identityBeans.get(0).getName());
                mCompanyMobile.setText(identityBeans.get(0).getTel());

                // Each image loads only when its URL string is non-empty, so a missing document
                // leaves that ImageView showing its layout default.
                if (!TextUtils.isEmpty(identityBeans.get(0).getBusiness_license())) {
                    //营业执照
                    ImageLoad.loadRound(getActivity(), mImagBussniess, identityBeans.get(0).getBusiness_license());
                }
                if (!TextUtils.isEmpty(identityBeans.get(0).getLegal_person_card())) {
                    //法人身份证
                    ImageLoad.loadRound(getActivity(), mImageIdCardCopy, identityBeans.get(0).getLegal_person_card());
                }
                if (!TextUtils.isEmpty(identityBeans.get(0).getPower_attorney())) {
                    //授权证明
                    ImageLoad.loadRound(getActivity(), mImageBussniessDemo, identityBeans.get(0).getPower_attorney());
                }
            }
        }

    }

    @Override
    protected void initListener() {

    }
}
