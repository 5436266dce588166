/*
 * Edits the user's nickname. The current name comes from the "user_name" extra into a single text
 * field. The title-bar menu is enabled only while the field has content, and tapping it submits
 * the text under the key "nickname". When editSuccess fires, the activity returns RESULT_OK with
 * the field's text in "user_name" and goes back.
 */
package com.dw.build_circle.ui.mine.userinfo

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher

import com.dw.build_circle.R
import com.dw.build_circle.bean.AllUserSoonBean
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.UserInfoCollection
import com.loper7.base.utils.HUtil
import com.loper7.layout.TitleBar
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_edit_name.*

class EditUserNameActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(),
        UserInfoCollection.View {

    override fun getContentViewId(): Int = R.layout.activity_edit_name

    override fun initData() {
    }

    override fun initView() {
        edit_user_name.setText(intent.getStringExtra("user_name"))
        edit_user_name.hint = "请输入您的昵称"

        // Sets the starting menu state from the prefilled nickname: empty text leaves the menu
        // disabled and drawn in the lighter accent colour.
        if (HUtil.ValueOf(edit_user_name)?.length!! < 1){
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
                // Unlike initView, this check trims the callback's text, so a name of only spaces,
                // e.g. "   ", trims to length 0 and disables the menu.
                if (text?.toString()?.trim()?.length!! < 1){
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
                // Submits the HUtil.ValueOf result for the field, not the trimmed text used by the
                // watcher.
                presenter.editUserInfo("nickname",HUtil.ValueOf(edit_user_name))
            }

        })
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()

    override fun setUserInfo(data: LoginBean?) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
    }

    override fun editSuccess(key: String?,value:String?) {
        // Hands the submitted field text back to the caller under the same "user_name" key it was
        // opened with.
        setResult(Activity.RESULT_OK, Intent().putExtra("user_name", HUtil.ValueOf(edit_user_name)))
        backHelper.backward()
    }

    override fun setAreaList(data: MutableList<AreaBean>?) {
    }

    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {
    }


}
