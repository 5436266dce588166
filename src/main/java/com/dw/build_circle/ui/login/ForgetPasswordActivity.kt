/*
 * Collects a mobile number, SMS code and new password, and asks the presenter to reset the
 * password. A single text watcher on all three fields keeps the submit button disabled until every
 * field passes its check. The presenter answers through two callbacks: getVerifyCodeSuccess starts
 * a countdown on the send-code button, and forgotPasswordSuccess returns the mobile number to the
 * caller and goes back. loginSuccess and registerSuccess do nothing on this screen.
 */
package com.dw.build_circle.ui.login

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.allen.library.SuperButton
import com.dw.build_circle.R
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.LoginCollection
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.InputUtils
import com.loper7.base.utils.VerifyCodeTimerUtils
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseMvpActivity<LoginCollection.View, LoginCollection.Presenter>(), LoginCollection.View {

    override fun getContentViewId(): Int = R.layout.activity_forget_password

    // The watcher below reads the fields through these; initView must assign them before any
    // text changes.
    lateinit var editMobile: EditText
    lateinit var editPassword: EditText
    lateinit var editCode: EditText
    lateinit var btnSubmit: SuperButton

    override fun loginSuccess(data: LoginBean?) {
    }

    override fun initData() {

    }

    override fun initView() {
        // Submit starts disabled, and only the watcher turns it on.
        btn_submit.isEnabled = false
        editMobile = edit_mobile1
        editPassword = edit_password1
        editCode = edit_code1
        btnSubmit = btn_submit
    }

    override fun initListener() {
        edit_mobile1.addTextChangedListener(textWatcher)
        edit_password1.addTextChangedListener(textWatcher)
        edit_code1.addTextChangedListener(textWatcher)
        btn_send_code.setOnClickListener {
            // The code request goes out without the mobile-number check that the watcher applies.
            presenter.verifyCode(2,HUtil.ValueOf(edit_mobile1))
        }
        btn_submit.setOnClickListener {
            presenter.forgotPassword(HUtil.ValueOf(edit_mobile1),HUtil.ValueOf(edit_code1),HUtil.ValueOf(edit_password1))
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The button is enabled only when the number passes isMobileNum, the password has at
            // least 6 characters and the code has at least 5. For example, a valid number,
            // password "abc123" and code "1234" keep it disabled until a fifth code character is
            // typed.
            btnSubmit.isEnabled = InputUtils.isMobileNum(HUtil.ValueOf(editMobile))&&HUtil.ValueOf(editPassword).length>=6&&HUtil.ValueOf(editCode).length>=5
        }
    }

    override fun initPresenter(): LoginCollection.Presenter = LoginCollection.Presenter()

    override fun registerSuccess() {
    }

    override fun getVerifyCodeSuccess() {
        // The countdown runs 60000 ms in 1000 ms ticks on btn_send_code, which gives 60 ticks.
        VerifyCodeTimerUtils(context, btn_send_code,60000L,1000L).start()
        showSuccessMessage("短信验证码已发送")
    }

    override fun forgotPasswordSuccess() {
        showSuccessMessage("找回密码成功")
        // The number is put on this activity's own launching intent, which is then passed back as
        // the result data under the key "mobile".
        intent.putExtra("mobile",HUtil.ValueOf(edit_mobile1))
        setResult(Activity.RESULT_OK,intent)
        backHelper.backward()
    }
}
