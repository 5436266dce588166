/*
 * Screen for changing the password: initView binds the three password fields and the submit
 * button, and initListener attaches one shared text watcher to all three fields plus a click
 * handler that passes their values to the presenter. The watcher keeps the button enabled only
 * while every field passes InputUtils.isPwd. The presenter reports success through
 * editPasswordSuccess, which ends the session.
 */
package com.dw.build_circle.ui.mine.setting

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.allen.library.SuperButton
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.presenter.SettingCollection
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.InputUtils
import com.ixvirel.basemvp.BaseMvpActivity

/**
 * 修改密码
 */
class EditPasswordActivity : BaseMvpActivity<SettingCollection.View, SettingCollection.Presenter>(), SettingCollection.View {
    //供 textWatcher 访问
    /**
     * Held by this activity, which textWatcher belongs to, so both go with it. initView binds them
     * to the layout.
     */
    lateinit var editOldPassword: EditText
    lateinit var editNewPassword: EditText
    lateinit var editRePassword: EditText
    lateinit var btnSubmit: SuperButton

    override fun getContentViewId(): Int = R.layout.activity_edit_password

    override fun initPresenter(): SettingCollection.Presenter = SettingCollection.Presenter()

    override fun initView() {
        // The button starts disabled, so it cannot be pressed until the watcher has seen valid
        // input in every field.
        findViewById<SuperButton>(R.id.btn_submit).isEnabled = false
        editOldPassword = findViewById(R.id.edit_old_password)
        editNewPassword = findViewById(R.id.edit_new_password)
        editRePassword = findViewById(R.id.edit_re_password)
        btnSubmit = findViewById(R.id.btn_submit)
    }

    override fun initListener() {
        // One watcher serves all three fields, so an edit in any field re-checks all three current
        // values.
        editNewPassword.addTextChangedListener(textWatcher)
        editOldPassword.addTextChangedListener(textWatcher)
        editRePassword.addTextChangedListener(textWatcher)
        btnSubmit.setOnClickListener {
            // This handler does not check that the new and repeated passwords match; all three raw
            // values go to updatePassword.
            presenter.updatePassword(
                HUtil.ValueOf(editOldPassword),
                HUtil.ValueOf(editNewPassword),
                HUtil.ValueOf(editRePassword)
            )
        }
    }

    override fun initData() {

    }

    /**
     * The presenter calls this back on success; after the message the user is logged out and sent
     * to the login screen, where the new password must be entered.
     */
    override fun editPasswordSuccess() {
        showSuccessMessage("修改密码成功，请重新登录")
        LoginManager.getInstance().loginOutToLoginActivity()
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: a valid old and new password with an empty repeat field leaves the button
            // disabled until that field also passes isPwd.
            btnSubmit.isEnabled = InputUtils.isPwd(HUtil.ValueOf(editOldPassword)) &&
                    InputUtils.isPwd(HUtil.ValueOf(editNewPassword)) &&
                    InputUtils.isPwd(HUtil.ValueOf(editRePassword))
        }
    }
}
