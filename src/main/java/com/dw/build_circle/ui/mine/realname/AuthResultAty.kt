/*
 * Shows the outcome of an authentication or company-affiliation request as a status page. initData
 * copies the status, type, remark and LoginBean extras into fields. initView uses status to pick
 * the title, image, description and button. The button's listener reads the same status and type
 * to decide which page to open next. Status values 1 to 4 are written inline, while 5 and 6 come
 * from public companion constants that callers can pass.
 */
package com.dw.build_circle.ui.mine.realname

import android.content.Intent
import android.view.View
import com.dw.build_circle.R
import com.dw.build_circle.bean.LoginBean
import com.loper7.base.ui.BaseActivity
import com.loper7.base.utils.StatusBarHelper
import kotlinx.android.synthetic.main.activity_auth_result.*

class AuthResultAty : BaseActivity() {

    // Taken from the "status" extra. It is 0 when the extra is absent, and neither initView nor
    // the button listener has a branch for 0, so the layout keeps its own texts.
    var status = 0
    // Not used for display here; it is passed unchanged to AuthInfoAty as that page's "type"
    // extra.
    var type = 0
    // Stays empty unless a remark extra is present. It is shown as the description only for status
    // 3.
    var remark = ""
    // Forwarded to RealNameCommitAty on resubmission. If the extra is missing it stays null, and
    // null is what gets forwarded.
    var mLoginBean: LoginBean? = null

    companion object {
        /**
         * 关联公司待审核
         */
        const val INTENT_TYPE_COMPANY_AFFILIATION = 5

        /**
         * 公司创建中
         */
        const val INTENT_TYPE_COMPANY_CREATE = 6
    }

    override fun getContentViewId() = R.layout.activity_auth_result

    override fun setStatusBar() {
        StatusBarHelper.setStatusBar(activity, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setDarkStatusIcon(activity, false)
    }

    override fun initListener() {

        tv_commit.setOnClickListener {
            // The button is visible only for status 2 and 3. Status 2 opens AuthInfoAty with the
            // type, status 3 RealNameCommitAty with the LoginBean; both close this page, so it is
            // not on the back stack.
            when(status){
                2 ->
                {

                    val intent = Intent(activity, AuthInfoAty::class.java)
                    intent.putExtra("type", type)
                    backHelper.forwardAndFinish(intent)
                }
                3 ->
                {
                    val intent = Intent(activity, RealNameCommitAty::class.java)
                    intent.putExtra("LoginBean", mLoginBean)
                    backHelper.forwardAndFinish(intent)
                }
            }
        }

        img_close.setOnClickListener {
            backHelper.backward()
        }

    }

    override fun initData() {
        status = intent.getIntExtra("status",0)
        type = intent.getIntExtra("type",0)

        // The null check keeps remark at its empty default instead of assigning a null String to a
        // non-null field.
        if(intent.getStringExtra("remark")!=null){
            remark = intent.getStringExtra("remark")
        }

        if(intent.getSerializableExtra("LoginBean")!=null){
            // The cast runs only after the null check, so a missing extra leaves mLoginBean null
            // instead of failing the cast.
            mLoginBean = intent.getSerializableExtra("LoginBean") as LoginBean
        }
    }

    override fun initView() {

        // Goes with the transparent status bar set in setStatusBar, giving the view_status_bar
        // placeholder its height.
        StatusBarHelper.setStatusBarViewHeight(activity, 1, view_status_bar)

        // Statuses 1, 4, 5 and 6 hide the button and reuse the commit image; they differ in title
        // and in whether tv_desc_1 shows (only 4 shows it). Only 2 and 3 show the button, styled
        // gray for 2 and red for 3.
        when (status) {
            1 -> {
                tv_title.text = "审核中，请在“公司管理”中查看"
                img_status.setImageResource(R.mipmap.img_auth_commit)
                tv_commit.visibility = View.GONE
                tv_desc_1.visibility = View.GONE
            }
            2 -> {
                tv_title.text = "恭喜您，认证审核成功"
                tv_desc.text = "快去查看您已通过审核的认证资料吧"
                img_status.setImageResource(R.mipmap.img_auth_success)
                tv_commit.visibility = View.VISIBLE
                tv_commit.text = "查看我的认证资料"
                tv_commit.setTextColor(resources.getColor(R.color.colorTextGrayDark))
                tv_commit.setBackgroundResource(R.drawable.shape_bg_radus_gray)

            }
            3 -> {
                tv_title.text = "很抱歉，您的审核未通过"
                // The rejection text is whatever the caller put in the remark extra, or empty if
                // none was sent.
                tv_desc.text = remark
                img_status.setImageResource(R.mipmap.img_auth_fail)
                tv_commit.visibility = View.VISIBLE
                tv_commit.text = "重新提交认证"
                tv_commit.setTextColor(resources.getColor(R.color.colorTextRedLight))
                tv_commit.setBackgroundResource(R.drawable.shape_bg_radus_red)

            }
            4 -> {
                tv_title.text = "恭喜您，关联提交成功"
                img_status.setImageResource(R.mipmap.img_auth_commit)
                tv_commit.visibility = View.GONE
                tv_desc_1.visibility = View.VISIBLE
                tv_desc_1.text = "1.您可在我的页面点击身份认证及业绩维护进入查看公司关联状态"
            }
            INTENT_TYPE_COMPANY_AFFILIATION -> {
                tv_title.text = "待公司主体账号审核，请在“公司管理-我的关联公司”中查看"
                img_status.setImageResource(R.mipmap.img_auth_commit)
                tv_commit.visibility = View.GONE
                tv_desc_1.visibility = View.GONE
            }
            INTENT_TYPE_COMPANY_CREATE -> {
                tv_title.text = "审核中，请在“公司管理-我的公司”中查看"
                img_status.setImageResource(R.mipmap.img_auth_commit)
                tv_commit.visibility = View.GONE
                tv_desc_1.visibility = View.GONE
            }
        }

    }

}
