package com.dw.build_circle.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.allen.library.SuperButton
import com.dw.build_circle.R
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.LoginCollection
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.wxapi.WxBindingActivity
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.InputUtils
import com.loper7.base.utils.VerifyCodeTimerUtils
import com.ixvirel.basemvp.BaseMvpActivity
import com.ixvirel.http.ServerUrl

class RegisterActivity : BaseMvpActivity<LoginCollection.View, LoginCollection.Presenter>(), LoginCollection.View {

    var WxUserInfo: String = ""

    override fun initData() {
        if (intent.getStringExtra("WxUserInfo") != null) {
            WxUserInfo = intent.getStringExtra("WxUserInfo")!!
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        btnRegister = findViewById(R.id.btn_register)
        btnRegister.isEnabled = false
        editMobile = findViewById(R.id.edit_mobile)
        editPassword = findViewById(R.id.edit_password)
        editCode = findViewById(R.id.edit_code)
        btnRegister = findViewById(R.id.btn_register)
    }

    override fun initListener() {
        editMobile.addTextChangedListener(textWatcher)
        editPassword.addTextChangedListener(textWatcher)
        editCode.addTextChangedListener(textWatcher)
        findViewById<TextView>(R.id.btn_send_code).setOnClickListener {
            presenter.verifyCode(1, HUtil.ValueOf(editMobile))
        }
        findViewById<SuperButton>(R.id.btn_register).setOnClickListener {
            var check = findViewById<CheckBox>(R.id.check_agreement)
            if (!check.isChecked) {
                showMessage("请阅读并同意《筑圈APP注册协议》")
                return@setOnClickListener
            }
            presenter.register(HUtil.ValueOf(editMobile), HUtil.ValueOf(editCode), HUtil.ValueOf(editPassword))
        }
        findViewById<TextView>(R.id.btn_login).setOnClickListener {
            backHelper.backward()
        }
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            BestWebElement.getBuilder(backHelper)
                    .setCls(BestWebActivity::class.java)
                    .setUrl(ServerUrl.of("https://maker.example/member/app/article/showContent?type=6"))
                    .start()
        }
    }

    override fun initPresenter(): LoginCollection.Presenter {
        return LoginCollection.Presenter()
    }

    override fun registerSuccess() {
        showSuccessMessage("注册成功")
        setResult(RESULT_OK, Intent().putExtra("mobile", HUtil.ValueOf(editMobile)))
        if (!TextUtils.isEmpty(WxUserInfo)) {
            var intent = Intent(activity, WxBindingActivity::class.java)
            intent.putExtra("mobile", HUtil.ValueOf(editMobile))
            intent.putExtra("WxUserInfo", WxUserInfo)
            backHelper.forwardAndFinish(intent)
        } else {
            var intent = Intent(activity, WxBindingActivity::class.java)
            intent.putExtra("mobile", HUtil.ValueOf(editMobile))
            intent.putExtra("WxUserInfo", "")
            backHelper.forwardAndFinish(intent)
        }

    }

    override fun forgotPasswordSuccess() {
    }

    override fun getVerifyCodeSuccess() {
        VerifyCodeTimerUtils(context, findViewById<TextView>(R.id.btn_send_code), 60 * 1000, 1000).start()
    }

    override fun loginSuccess(data: LoginBean?) {
    }

    lateinit var btnRegister: SuperButton
    lateinit var editMobile: EditText
    lateinit var editPassword: EditText
    lateinit var editCode: EditText

    // Enables the register button only when mobile, password and code look valid
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnRegister.isEnabled = InputUtils.isMobileNum(HUtil.ValueOf(editMobile))
                    && HUtil.ValueOf(editPassword).length >= 6
                    && HUtil.ValueOf(editCode).length >= 5
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

}
