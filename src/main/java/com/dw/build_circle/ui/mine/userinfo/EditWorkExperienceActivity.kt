/*
 * Lets the user edit a work-experience text that arrives prefilled in the "user_experience" extra,
 * and save it through the presenter. The title-bar menu acts as the save button and is enabled
 * only while the field holds text. The same check runs once in initView and again on every edit.
 * Tapping the menu sends the text under the key "workExperience", and editSuccess then hands the
 * field's text back to the caller and closes. The other View callbacks are empty here.
 */
package com.dw.build_circle.ui.mine.userinfo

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

class EditWorkExperienceActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(), UserInfoCollection.View {
    override fun getContentViewId(): Int =R.layout.activity_edit
    override fun initView() {
        titleBar.setTitleText("我的工作经历")
        edit_content.setText(intent.getStringExtra("user_experience"))
        edit_content.hint="更详细的工作经历能让人更加认可哦~"
        // The elvis binds tighter than the comparison, so this reads as (length ?: 0) < 1. A null
        // or empty value disables the menu: "" gives 0 < 1, which disables it, while "a" gives 1 <
        // 1 = false, which enables it. This sets the starting state for the prefilled text.
        if (HUtil.ValueOf(edit_content)?.length?:0<1){
            titleBar.menuView.isEnabled = false
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccentLight))
        }else{
            titleBar.menuView.isEnabled = true
            titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccent))
        }
    }

    override fun initListener() {
        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // This repeats the check from initView on each change, so the two branches must stay
            // identical or the menu state will differ between first display and later edits.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (HUtil.ValueOf(edit_content)?.length?:0<1){
                    titleBar.menuView.isEnabled = false
                    titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccentLight))
                }else{
                    titleBar.menuView.isEnabled = true
                    titleBar.setMenuTextColor(ContextCompat.getColor(context,R.color.colorAccent))
                }

            }
        })

        titleBar.setOnMenuListener(object : TitleBar.OnMenuListener {
            override fun onMenuClick() {
                // Nothing is returned to the caller here; that waits for the presenter to call
                // editSuccess.
                presenter.editUserInfo("workExperience", HUtil.ValueOf(edit_content))
            }
        })
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
    }

    override fun setUserInfo(data: LoginBean?) {
    }
    override fun setAreaList(data: MutableList<AreaBean>?) {
    }

    override fun initData() {
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()

    // The presenter calls this after the save succeeds. The result is read from the field, not
    // from the key or value arguments.
    override fun editSuccess(key: String?, value: String?) {
        // UserInfoActivity reads "user_experience" in its requestCode 6 branch, so both the code
        // and the key must match.
        setResult(RESULT_OK, Intent().putExtra("user_experience",HUtil.ValueOf(edit_content)))
        // setResult must run before this call, because the result is delivered only when the
        // activity finishes.
        backHelper.backward()
    }

    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {
    }

}
