/*
 * Runs a login screen where the user signs in with a mobile number plus either a password or an
 * SMS code, or starts a WeChat authorization request. initView clears any current login and caches
 * the input views, and initListener then wires text checks, tab switching and button clicks to the
 * presenter. The presenter answers through the LoginCollection.View callbacks. On loginSuccess the
 * returned LoginBean is used to sign in to the NIM IM service; only after that succeeds are the
 * account, token and notification settings stored, the login recorded, every activity finished and
 * MainActivity opened.
 */
package com.dw.build_circle.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.allen.library.SuperButton
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.nim.DemoCache
import com.dw.build_circle.nim.preference.Preferences
import com.dw.build_circle.nim.preference.UserPreferences
import com.dw.build_circle.presenter.LoginCollection
import com.dw.build_circle.ui.MainActivity
import com.dw.build_circle.utils.WxUtils
import com.loper7.base.utils.AppManager
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.InputUtils
import com.loper7.base.utils.StatusBarHelper
import com.loper7.base.utils.VerifyCodeTimerUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.ixvirel.basemvp.BaseMvpActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginActivity : BaseMvpActivity<LoginCollection.View, LoginCollection.Presenter>(), LoginCollection.View {

    /**
     * Created on the first WeChat click and reused by later clicks.
     */
    var api: IWXAPI? = null //判断微信加载前如果没有微信则不调用微信登录

    override fun registerSuccess() { }

    override fun forgotPasswordSuccess() {}

    override fun setStatusBar() {
        StatusBarHelper.setStatusBar(activity, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setStatusBarViewHeight(context, 1, findViewById<View>(R.id.view_statusBar))
    }

    override fun getContentViewId(): Int = R.layout.activity_login

    override fun initData() {

        // The 0 passed here is the request code that onActivityResult handles, so a mobile number
        // returned by registration fills the mobile field.
        findViewById<TextView>(R.id.btn_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                backHelper.forward(RegisterActivity::class.java,0);
            }
        });

        findViewById<TextView>(R.id.btn_forget_password).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // Uses the same request code 0, so a mobile number returned from this screen also
                // lands in the mobile field.
                backHelper.forward(ForgetPasswordActivity::class.java,0);
            }
        });
    }

    override fun initView() {
        // Ends any existing session before a new login can start.
        LoginManager.getInstance().loginOut()
        // The screen opens on the password tab, whatever mode an earlier login screen left.
        logintype = 1
        // The button stays disabled until textWatcher finds valid input for the current mode.
        findViewById<SuperButton>(R.id.btn_login).isEnabled=false
        editMobile = findViewById<EditText>(R.id.edit_mobile2)
        editPassword = findViewById<EditText>(R.id.edit_password2)
        btnLogin = findViewById<SuperButton>(R.id.btn_login)
        meditSmsCode = findViewById<EditText>(R.id.edt_sms_code)

    }
    override fun initListener() {
        //验证输入状态
        findViewById<EditText>(R.id.edit_mobile2).addTextChangedListener(textWatcher)
        // editPassword and meditSmsCode are lateinit, so initView must run before this, or the
        // access throws UninitializedPropertyAccessException.
        editPassword.addTextChangedListener(textWatcher)
        meditSmsCode.addTextChangedListener(textWatcher)


        findViewById<SuperButton>(R.id.btn_login).setOnClickListener {
            // The mode decides the second value sent: the password in mode 1, otherwise the SMS
            // code.
            if(logintype==1){
                presenter.login(
                    HUtil.ValueOf(findViewById<EditText>(R.id.edit_mobile2)), HUtil.ValueOf(findViewById<EditText>(R.id.edit_password2))
                )
            }else{
                presenter.smslogin(
                    HUtil.ValueOf(findViewById<EditText>(R.id.edit_mobile2)), HUtil.ValueOf(findViewById<EditText>(R.id.edt_sms_code))
                )
            }

        }

        findViewById<Button>(R.id.login_btn_weixin).setOnClickListener {
            // The WeChat API is only created and called when WeChat is installed; otherwise an
            // error message is shown.
            if(WxUtils.isWeixinAvilible(context)){
                Log.e("dev_a", "微信已经安装")
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
                }
                val req = SendAuth.Req()
                // snsapi_userinfo asks WeChat for user-info authorization, and state is sent back
                // unchanged with the response.
                req.scope = "snsapi_userinfo"
                req.state = "wx_login_zhuQuan"
                api!!.sendReq(req)
            }else
            {
                showErrorMessage("未安装微信")
            }
        }



        var txPassLogin=findViewById<TextView>(R.id.tx_pass_login);
        // The password tab starts selected, matching logintype 1.
        txPassLogin.setSelected(true);


        findViewById<TextView>(R.id.tx_code_login).setOnClickListener {
            // The mode is set before the field is cleared because setText fires textWatcher, which
            // then checks the button against the new mode.
            logintype=2
            findViewById<EditText>(R.id.edit_password2).setText("");
            findViewById<TextView>(R.id.tx_code_login).setSelected(true);
            findViewById<TextView>(R.id.tx_pass_login).setSelected(false);
            findViewById<EditText>(R.id.edit_password2).visibility=View.GONE;
            findViewById<RelativeLayout>(R.id.rl_login_get_code_layout).visibility=View.VISIBLE;
        }

        findViewById<TextView>(R.id.tx_pass_login).setOnClickListener {
            // Clearing the SMS code here likewise re-runs textWatcher after the mode has changed
            // back to 1.
            logintype=1
            findViewById<EditText>(R.id.edt_sms_code).setText("")
            findViewById<TextView>(R.id.tx_code_login).setSelected(false);
            findViewById<TextView>(R.id.tx_pass_login).setSelected(true);
            findViewById<EditText>(R.id.edit_password2).visibility=View.VISIBLE;
            findViewById<RelativeLayout>(R.id.rl_login_get_code_layout).visibility=View.GONE;
        }

        //得到短信验证码
        findViewById<TextView>(R.id.tx_login_get_code).setOnClickListener {
            // Sends whatever is in the mobile field; on success getVerifyCodeSuccess starts the
            // countdown.
            presenter.verifyCode(
                5, HUtil.ValueOf(findViewById<EditText>(R.id.edit_mobile2))
            )
        }

    }

    /**
     * Reads the views and, from the companion object, logintype; initView must assign those views
     * before any text change arrives here.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // With a valid mobile number, a password of "abc12" (5 characters) keeps the button
        // disabled and "abc123" enables it, while in code mode "1234" keeps it disabled and
        // "12345" enables it.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if(logintype==1){
                //判断是否有效的手机号码
                //判断长度是否合格
                btnLogin.isEnabled= ((InputUtils.isMobileNum(HUtil.ValueOf(editMobile))&& HUtil.ValueOf(editPassword).length>=6))

            }else{
                //判断是否有效的手机号码
                //判断长度是否合格
                btnLogin.isEnabled= ((InputUtils.isMobileNum(HUtil.ValueOf(editMobile))&& HUtil.ValueOf(meditSmsCode).length>=5))
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Only request code 0 with RESULT_OK is handled; a null intent sets the field to
                // empty text.
                0 -> findViewById<EditText>(R.id.edit_mobile2).setText(data?.getStringExtra("mobile"))
            }
        }
    }

    override fun initPresenter(): LoginCollection.Presenter = LoginCollection.Presenter()

    override fun loginSuccess(data: LoginBean?) {
        // Throws if the presenter reports success with a null bean.
        nimLogin(data!!)
    }



    override fun getVerifyCodeSuccess() {
        // Counts down 60,000 ms in 1,000 ms ticks, so the get-code text runs for 60 ticks.
        VerifyCodeTimerUtils(context,
            findViewById<TextView>(R.id.tx_login_get_code), 60 * 1000L, 1000L).start()
    }

    override fun onBackPressed() {
        // When the flag is set, Back opens MainActivity and closes this screen instead of the
        // default back navigation.
        if(LOGIN_PUSH_OUT){
            backHelper.forwardAndFinish(MainActivity::class.java)
        }else{
            super.onBackPressed()
        }
    }

    private fun nimLogin(data: LoginBean) {

        // The IM account is the mobile number and the password is imToken from the server
        // response.
        NimUIKit.login(LoginInfo(data.mobile, data.imToken), object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                DemoCache.setAccount(data.mobile)
                Preferences.saveUserAccount(data.mobile)
                Preferences.saveUserToken(data.imToken)

                // 初始化消息提醒配置
                initNotificationConfig()

                // The login is saved before the activity stack is cleared, so MainActivity starts
                // with it in place.
                LoginManager.getInstance().setLogin(data)
                AppManager.getAppManager().finishAllActivity()
                backHelper.backwardAndFinish(MainActivity::class.java)

            }

            override fun onFailed(code: Int) {
                // Failure paths hide the loading indicator here because the screen stays open; the
                // success path leaves the screen.
                hideLoading()

                // Codes 302 and 404 get the wrong-credentials message; any other code is shown in
                // the toast.
                if (code == 302 || code == 404) {
                    Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show()
                    Log.e("dev_b","code:"+code+"\n"+"im_account:"+data.tencentCode)
                } else {
                    Toast.makeText(context, "IM登录失败: $code", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onException(throwable: Throwable) {
                Toast.makeText(context, "无效的账号或密码", Toast.LENGTH_LONG).show()
                hideLoading()
            }


        })
    }

    /**
     * Does the same storage and navigation as the IM success path without the IM login, using
     * tencentCode as the account unless it is empty, in which case the mobile number is used.
     */
    private fun noNimLogin(data: LoginBean) {
        DemoCache.setAccount(if (TextUtils.isEmpty(data.tencentCode)) data.mobile else data.tencentCode)
        Preferences.saveUserAccount(if (TextUtils.isEmpty(data.tencentCode)) data.mobile else data.tencentCode)
        Preferences.saveUserToken(data.imToken)

        // 初始化消息提醒配置
        initNotificationConfig()

        LoginManager.getInstance().setLogin(data)
        AppManager.getAppManager().finishAllActivity()
        backHelper.backwardAndFinish(MainActivity::class.java)
    }

    private fun initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle())

        // 加载状态栏配置
        var statusBarNotificationConfig = UserPreferences.getStatusConfig()
        // With no saved status-bar config, the DemoCache default is used and saved, so the next
        // login reads it from preferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig()
            UserPreferences.setStatusConfig(statusBarNotificationConfig)
        }

        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig)
    }

    /**
     * logintype lives in the companion object, so every instance shares it and it outlasts any
     * single screen within the process.
     */
    companion object {

        //1:用户输入密码登录   2：验证码登录
        var logintype: Int = 1;
    }

    /**
     * These are assigned in initView; reading them earlier throws.
     */
    lateinit var  editMobile: EditText
    lateinit var  editPassword: EditText
    lateinit var  btnLogin: SuperButton

    lateinit var  meditSmsCode: EditText


}
