package com.dw.build_circle.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.loper7.base.utils.DisplayUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user, as sent by login/index, login/wxLogin and member/index, and kept whole by
 * LoginManager. Also carried as the "LoginBean" intent extra and fragment argument.
 */
public class LoginBean implements Serializable {
    private String id;
    /**
     * Session token, sent as the Authorization header.
     */
    private String token;
    /**
     * IM account (NetEase); imToken is its password.
     */
    private String mobile;
    private String imToken;
    private String tencentCode;
    private String nickname;
    private String portrait;
    /**
     * 0 no real-name verification, 1 company, 2 personal.
     */
    private int type;
    /**
     * "0" none, "1" reviewing, "2" approved, "3" rejected.
     */
    private String is_auth;
    /**
     * The personal verification, as is_auth.
     */
    private String personal_auth;
    /**
     * Why the verification was rejected.
     */
    private String remarks;
    private int identityCount;
    /**
     * Companies where the user is the main account.
     */
    private List<CompanyIdentityBean> companyIdentity;
    /**
     * Companies the user may publish as (id, name, is_subject).
     */
    private List<UserAllNumberBean> companyIdentity1;
    /**
     * VIP.
     */
    private boolean isMember;
    /**
     * When the VIP ends; empty when not a VIP.
     */
    private String memberExpire;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String addressAll;
    /**
     * WeChat account bound; empty when none.
     */
    private String unionId;
    /**
     * "1" secret, "2" male, "3" female.
     */
    private String gender;
    private String genderName;
    private int age;
    private String description;
    private String workExperience;
    private String realName;
    private String idCardNo;
    /**
     * ID card pictures, [front, back].
     */
    private List<String> idCardImage;

    /**
     * The label of a gender code: 1 secret, 2 male, 3 female.
     */
    public static String getGenderString(int gender) {
        switch (gender) {
            case 2:
                return "男";
            case 3:
                return "女";
            default:
                return "保密";
        }
    }

    /**
     * Fills the tag row: the VIP tag with the date it ends, then, once verified (is_auth "2"), the
     * company or personal tag for the verification type (1 company, 2 personal).
     */
    public static void setUserTagsImage(Context context, LinearLayout layout, boolean isMember, int type,
                                        String memberExpire, LoginBean loginBean) {
        layout.removeAllViews();
        if (isMember) {
            layout.addView(createTag(context, R.mipmap.ic_tag_vip));
            if (!TextUtils.isEmpty(memberExpire)) {
                TextView expire = new TextView(context);
                expire.setText(memberExpire + "到期");
                expire.setTextSize(10);
                expire.setGravity(Gravity.CENTER_VERTICAL);
                expire.setPadding(0, 0, DisplayUtil.dip2px(context, 6), 0);
                layout.addView(expire);
            }
        }
        if (loginBean != null && "2".equals(loginBean.getIs_auth())) {
            if (type == 1) {
                layout.addView(createTag(context, R.mipmap.ic_tag_company));
            } else if (type == 2) {
                layout.addView(createTag(context, R.mipmap.ic_tag_personal));
            }
        }
    }

    private static ImageView createTag(Context context, int res) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DisplayUtil.dip2px(context, 6), 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        imageView.setImageResource(res);
        return imageView;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImToken() {
        return imToken;
    }

    public String getTencentCode() {
        return tencentCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getType() {
        return type;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getPersonal_auth() {
        return personal_auth;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getIdentityCount() {
        return identityCount;
    }

    public List<CompanyIdentityBean> getCompanyIdentity() {
        return companyIdentity;
    }

    public List<UserAllNumberBean> getCompanyIdentity1() {
        return companyIdentity1;
    }

    public boolean isIsMember() {
        return isMember;
    }

    public String getMemberExpire() {
        return memberExpire;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getAddressAll() {
        return addressAll;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public int getAge() {
        return age;
    }

    public String getDescription() {
        return description;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public List<String> getIdCardImage() {
        return idCardImage;
    }

    /**
     * A company where the user is the main account, with its documents (picture URLs).
     */
    public static class CompanyIdentityBean implements Serializable {
        private String name;
        private String tel;
        private String business_license;
        private String power_attorney;
        private String legal_person_card;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getBusiness_license() {
            return business_license;
        }

        public String getPower_attorney() {
            return power_attorney;
        }

        public String getLegal_person_card() {
            return legal_person_card;
        }
    }
}
