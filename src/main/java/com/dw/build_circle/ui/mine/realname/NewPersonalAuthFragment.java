/*
 * Displays personal verification data from a LoginBean in the fragment arguments: the real name
 * and ID number in disabled text fields, plus front and back ID card images. initData reads the
 * bean. initView sets each text only when it is non-empty and takes the two image URLs from the
 * first two entries of the image list.
 */
package com.dw.build_circle.ui.mine.realname;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.loper7.base.ui.BaseFragment;
import com.loper7.base.utils.img.ImageLoad;

import java.util.List;

/**
 * 认证信息查看
 */
public class NewPersonalAuthFragment extends BaseFragment {

    private LoginBean loginBean;

    private ImageView mImageCardFront;
    private ImageView mImageCardBehind;
    private EditText mEditRealName;
    private EditText mEditIdCode;

    public NewPersonalAuthFragment(){
        Log.e("tanyi","NewPersonalAuthFragment onCreate");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal_auth;
    }

    @Override
    protected void initData() {
        // Needs arguments set by the host; NewAuthInfoActivity supplies them through a shared
        // Bundle.
        loginBean = (LoginBean) getArguments().getSerializable("LoginBean");
    }

    @Override
    protected void initView() {

        View logoutTip = view.findViewById(R.id.logout_tip);
        logoutTip.setVisibility(View.GONE);//注销状态隐藏

        mImageCardFront  = view.findViewById(R.id.iv_id_card_front);
        mImageCardBehind = view.findViewById(R.id.iv_id_card_behind);
        mEditRealName   = view.findViewById(R.id.et_realName);
        // Disabled so the name shows as read-only text; the ID field below is disabled the same
        // way.
        mEditRealName.setEnabled(false);  //不能编辑
        mEditIdCode     = view.findViewById(R.id.et_id_code);
        mEditIdCode.setEnabled(false);
        if (loginBean != null) {
            //个人
            if(!TextUtils.isEmpty(loginBean.getIdCardNo())){
                mEditIdCode.setText(loginBean.getIdCardNo());   //身份证号
            }
            if(!TextUtils.isEmpty(loginBean.getRealName())){
                mEditRealName.setText(loginBean.getRealName());  //真实姓名
            }
            if(loginBean.getIdCardImage() != null) {
                try {
                    List<String> list = loginBean.getIdCardImage();
                    // A one-entry list passes this check, but list.get(1) then throws, and the
                    // catch below swallows the exception, so neither image loads. For example,
                    // ["a.jpg"] loads nothing, while ["a.jpg","b.jpg"] loads both.
                    if(list != null && list.size() > 0){
                        String urlFront = list.get(0);
                        String urlBehind = list.get(1);

                        // A URL without "://" in it is treated as a relative path and prefixed
                        // with the fixed image host.
                        if(!urlFront.contains("://")){
                            urlFront = "https://images.example/" + urlFront;
                        }
                        if(!urlBehind.contains("://")){
                            urlBehind = "https://images.example/" + urlBehind;
                        }

                        Log.e("tanyi","钱 "+urlFront + "-------厚 " + urlBehind);

                        ImageLoad.loadRound(getActivity(), mImageCardFront, urlFront);
                        //背面照
                        ImageLoad.loadRound(getActivity(), mImageCardBehind, urlBehind);
                    }
                }catch (Exception e){
                    //类型转换或下标异常
                }
            }
        }
    }

    @Override
    protected void initListener() {

    }
}
