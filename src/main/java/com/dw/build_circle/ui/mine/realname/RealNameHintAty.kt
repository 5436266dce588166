/*
 * Shows an explanation page before real-name verification and lets the user go back or continue to
 * RealNameCommitAty. initView asks the presenter for the page content, and personalAuth renders
 * the string it receives as HTML in the web view. The other view callbacks do nothing here.
 */
package com.dw.build_circle.ui.mine.realname

import com.dw.build_circle.R
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.CompanyNameBean
import com.dw.build_circle.presenter.AuthCollection
import com.loper7.base.utils.StatusBarHelper
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_realname_hint.*

// 实名认证说明页面
class RealNameHintAty : BaseMvpActivity<AuthCollection.AuthView, AuthCollection.AuthPresenter>(),
    AuthCollection.AuthView {

    override fun getContentViewId(): Int = R.layout.activity_realname_hint

    override fun setStatusBar() {
        // A transparent status bar with light icons, since dark icons are turned off.
        StatusBarHelper.setStatusBar(this, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setDarkStatusIcon(this, false)
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height so the layout below starts under the
        // transparent bar.
        StatusBarHelper.setStatusBarViewHeight(activity, view_status_bar)
        presenter.contentWeb(activity)
    }

    override fun initData() {

    }

    override fun initPresenter() = AuthCollection.AuthPresenter()

    override fun initListener() {
        img_back.setOnClickListener {
            backHelper.backward()
        }
        tv_commit.setOnClickListener {
            backHelper.forwardAndFinish(RealNameCommitAty::class.java)
        }
    }

    override fun getAuthInfo(data: AuthInfoBean?) {

    }

    override fun getCompanyName(bean: CompanyNameBean?) {
    }

    override fun relationCompany(data: String?) {
    }

    override fun downScuess() {
    }

    override fun personalAuth(data: String?) {
        webView.loadDataWithBaseURL("android://",data, "text/html", "utf-8", null)
    }

    override fun checkIdCard(data: String, type: Int) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?, type: Int) {
    }
    override fun companyAuth(data: String?) {
    }
}
