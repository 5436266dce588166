/*
 * Lets the user edit a free-text self-description. The current text arrives in the "user_desc"
 * intent extra. The title-bar menu is enabled only while the field holds at least one character,
 * and tapping it sends the text to the presenter under the key "description". When the presenter
 * reports success through editSuccess, the activity returns RESULT_OK with the field's current
 * text in "user_desc" and goes back. The remaining view callbacks do nothing here.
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
import kotlinx.android.synthetic.main.activity_edit.*

class EditDescActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(),
    UserInfoCollection.View {

    override fun getContentViewId(): Int = R.layout.activity_edit

    override fun initData() {
    }

    override fun initView() {
        titleBar.setTitleText("我的自述")
        edit_content.setText(intent.getStringExtra("user_desc"))
        edit_content.hint = "简要的描述下自己吧~~"

        // Sets the menu's starting state from the prefilled text. A null result counts as length 0
        // through ?: 0, so with no extra the menu starts disabled and drawn in the lighter accent
        // colour.
        if ((HUtil.ValueOf(edit_content)?.length ?: 0) < 1){
            titleBar.menuView.isEnabled = false
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccentLight))
        }else{
            titleBar.menuView.isEnabled = true
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccent))
        }
    }

    override fun initListener() {
        edit_content.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Repeats the initView check on every edit so the menu follows the field; deleting the
            // last character disables it again, and typing one character re-enables it.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if ((HUtil.ValueOf(edit_content)?.length ?: 0) < 1){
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
                // Submits whatever HUtil.ValueOf returns for the field; the outcome comes back
                // only through editSuccess.
                presenter.editUserInfo("description",HUtil.ValueOf(edit_content))
            }

        })
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()

    override fun setUserInfo(data: LoginBean?) {

    }

    override fun uploadImageSuccess(data: MutableList<String>?) {

    }

    override fun editSuccess(key: String?,value:String?) {
        // The result value is read from the field again rather than taken from the key/value
        // arguments.
        setResult(Activity.RESULT_OK, Intent().putExtra("user_desc", HUtil.ValueOf(edit_content)))
        backHelper.backward()
    }

    override fun setAreaList(data: MutableList<AreaBean>?) {
    }

    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {
    }

}
