/*
 * Edits the user's age on the shared name-editing layout. The prefilled value comes from the
 * "user_age" extra, input is limited to digits with at most two characters, and the layout's
 * description text is hidden. The menu is enabled only while the field is non-empty. Tapping it
 * submits the value under the key "age", and editSuccess returns it as "user_age" with RESULT_OK
 * before going back.
 */
package com.dw.build_circle.ui.mine.userinfo

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import com.dw.build_circle.R
import com.dw.build_circle.bean.AllUserSoonBean
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.UserInfoCollection
import com.loper7.base.utils.HUtil
import com.loper7.layout.TitleBar
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_edit_name.*

class EditUserAgeActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(),
    UserInfoCollection.View {

    override fun getContentViewId(): Int = R.layout.activity_edit_name

    override fun initData() {
    }

    override fun initView() {
        titleBar.setTitleText("我的年龄")
        edit_user_name.setText(intent.getStringExtra("user_age"))
        edit_user_name.hint = "请输入您的年龄"

        // LengthFilter(2) caps typed ages at two digits, e.g. "7" or "42". The filter is installed
        // after setText, so it governs later edits rather than the prefilled value. The number
        // input type brings up a numeric keyboard.
        edit_user_name.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        edit_user_name.inputType = InputType.TYPE_CLASS_NUMBER
        // tv_desc belongs to the shared activity_edit_name layout and has no use for age, so it is
        // removed from the layout flow.
        tv_desc.visibility = View.GONE
        // Starting menu state; a null value is treated as empty through ?: 0, leaving the menu
        // disabled in the lighter accent colour.
        if ((HUtil.ValueOf(edit_user_name)?.length ?: 0) < 1){
            titleBar.menuView.isEnabled = false
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccentLight))
        }else{
            titleBar.menuView.isEnabled = true
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccent))
        }
    }

    override fun initListener() {
        edit_user_name.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Re-evaluated on each text change, so clearing both digits disables the menu and
                // typing one re-enables it.
                if ((HUtil.ValueOf(edit_user_name)?.length ?: 0) < 1){
                    titleBar.menuView.isEnabled = false
                    titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccentLight))
                }else{
                    titleBar.menuView.isEnabled = true
                    titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccent))
                }
            }
        })
        titleBar.setOnMenuListener(object : TitleBar.OnMenuListener{
            override fun onMenuClick() {
                // Sends the raw field text as the age string; success is reported back through
                // editSuccess.
                presenter.editUserInfo("age",HUtil.ValueOf(edit_user_name))
            }

        })
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()

    override fun setUserInfo(data: LoginBean?) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
    }

    override fun editSuccess(key: String?,value:String?) {
        // Returns the field's text rather than the value argument, then navigates back.
        setResult(Activity.RESULT_OK, Intent().putExtra("user_age", HUtil.ValueOf(edit_user_name)))
        backHelper.backward()
    }

    override fun setAreaList(data: MutableList<AreaBean>?) {
    }

    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {
    }


}
