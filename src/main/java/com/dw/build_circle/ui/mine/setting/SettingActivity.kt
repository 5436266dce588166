/*
 * Settings screen whose clickable rows all share one onClick that dispatches on the view id. Rows
 * open the password screen, in-app web pages through the BestWebElement builder, full-screen
 * images, or a version check through UpdateManager. Logout and account cancellation first ask for
 * confirmation in an HAlertDialog. Cancellation sends the current login id to a remote service
 * through an Rx chain, and only a successful reply logs the user out.
 */
package com.dw.build_circle.ui.mine.setting

import android.util.Log
import android.view.View
import android.widget.TextView
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.UpdateManager
import com.dw.build_circle.api.FactoryInters
import com.dw.build_circle.ui.web.BestWebActivity
import com.loper7.base.ui.BaseActivity
import com.loper7.base.ui.BestWebElement
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.ixvirel.http.ServiceFactory
import com.ixvirel.http.exception.ApiException
import com.ixvirel.subscribers.RxSubscriber
import com.ixvirel.transformer.DefaultTransformer
import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.model.Update

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getContentViewId(): Int = R.layout.activity_setting

    override fun initData() {
    }

    override fun initView() {
        // The label shows the installed version name from UpdateManager's package info with a "v"
        // prefix, so 1.2.0 is shown as v1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "v" + UpdateManager.getInstance().packageInfo.versionName
    }

    override fun initListener() {
        // Each row registers the activity itself as listener, so a row added to the layout must
        // also be registered here and given a branch in onClick.
        findViewById<TextView>(R.id.btn_update_password).setOnClickListener(this)
        //意见反馈
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener(this)
        //关于我们
        findViewById<TextView>(R.id.btn_about_us).setOnClickListener(this)
        //检查版本
        findViewById<TextView>(R.id.btn_check_version).setOnClickListener(this)
        //退出登录
        findViewById<TextView>(R.id.btn_login_out).setOnClickListener(this)
        //营业执照
        findViewById<TextView>(R.id.btn_license).setOnClickListener(this)
        //客服
        findViewById<TextView>(R.id.btn_service).setOnClickListener(this)
        //隐私政策
        findViewById<TextView>(R.id.btn_user_privacy_web).setOnClickListener(this)
        //用户协议
        findViewById<TextView>(R.id.btn_user_policy_web).setOnClickListener(this)
        //注销页面
        findViewById<TextView>(R.id.btn_Account_cancellation).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_license -> {
                // The browser gets a one-item list holding a drawable resource id, and show(0)
                // opens that first and only item.
                ImageBrowser<Any>(context)
                    .setDatas(ArrayList<Int>().apply { add(R.mipmap.img_setting_license) })
                    .show(0)
            }
            R.id.btn_update_password -> {
                backHelper.forward(EditPasswordActivity::class.java)
            }
            // These two pages are opened without setTitle, unlike the privacy and user-agreement
            // pages further down.
            R.id.btn_about_us -> BestWebElement
                .getBuilder(backHelper)
                .setCls(BestWebActivity::class.java)
                .setUrl("https://app.example/appPage/page1.html#/mine/mineSet/aboutUs")//关于我们
                .start()
            R.id.btn_feedback -> BestWebElement
                .getBuilder(backHelper)
                .setCls(BestWebActivity::class.java)
                .setUrl("https://app.example/appPage/page1.html#/mine/mineSet/FeedBack")//意见反馈
                .start()
            R.id.btn_check_version -> {
                // Only noUpdate gets a reply on this screen, a one-button notice; the remaining
                // callbacks are empty, so this activity shows nothing itself for an available
                // update, an error, an ignore or a cancel.
                UpdateManager.getInstance().startCheck(object : CheckCallback {
                    override fun noUpdate() {
                        HAlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setMessage("当前已是最新版本，感谢您的支持。")
                            .setCancelButton(false)
                            .setSubmitButton("知道了") {
                            }.build().show()
                    }

                    override fun hasUpdate(update: Update?) {
                    }

                    override fun onCheckError(t: Throwable?) {
                    }

                    override fun onCheckIgnore(update: Update?) {
                    }

                    override fun onCheckStart() {
                    }

                    override fun onUserCancel() {
                    }
                })
            }
            R.id.btn_service -> {
                ImageBrowser<Any>(context)
                    .setDatas(ArrayList<Int>().apply { add(R.mipmap.new_img_setting_service) })
                    .show(0)
            }
            //点击注销
            R.id.btn_Account_cancellation->{
                // The dialog warns that the account's data cannot be restored; the request goes
                // out only from the submit callback and uses the id of the currently logged-in
                // user.
                HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("一旦确认，该帐户所含信息无法恢复")
                    .setCancelButton("取消")
                    .setSubmitButton("确定") {
                        toCancellation(LoginManager.getInstance().login.id)
                    }.build().show()
            }
            R.id.btn_login_out -> {
                HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("您确认要退出当前账号吗？")
                    .setCancelButton("取消")
                    .setSubmitButton("安全退出") {
                        // Logging out hands control to LoginManager, which moves the user to the
                        // login screen.
                        LoginManager.getInstance().loginOutToLoginActivity()
                    }.build().show()
            }
            R.id.btn_user_privacy_web -> {
                //隐私协议
                BestWebElement
                    .getBuilder(backHelper)
                    .setCls(BestWebActivity::class.java)
                    .setUrl("https://app.example/appPage/page1.html#/agreement/privacy")
                    .setTitle("隐私政策")
                    .start()
            }
            R.id.btn_user_policy_web -> {
                //用户协议
                BestWebElement
                    .getBuilder(backHelper)
                    .setCls(BestWebActivity::class.java)
                    .setUrl("https://app.example/appPage/page1.html#/agreement/userSever")
                    .setTitle("用户协议")
                    .start()
            }
        }
    }

    /**
     * 账号注销
     */
    fun toCancellation(id:String) {
        // The loading indicator shown here is hidden on both the success path and the error path
        // below.
        showLoading()
        ServiceFactory.createService(FactoryInters::class.java).AccountCancellation(id)
            .compose(DefaultTransformer.getInstance())
            .subscribe(object : RxSubscriber<String>() {
                // super.onNext runs first, then the message returned by the service is shown, and
                // the session is ended only after this successful reply.
                override fun onNext(t: String?) {
                    super.onNext(t)
                    hideLoading()
                    showSuccessMessage(t)
                    //退出账号到登录页
                    LoginManager.getInstance().loginOutToLoginActivity()
                    Log.e("jdoe", "账号注销成功 ")
                }

                // On failure the user stays logged in on this screen; the loading indicator is
                // removed and a fixed message is shown.
                override fun onError(ex: ApiException) {
                    super.onError(ex)
                    hideLoading()
                    showSuccessMessage("账号注销失败")
                }
            })
    }
}
