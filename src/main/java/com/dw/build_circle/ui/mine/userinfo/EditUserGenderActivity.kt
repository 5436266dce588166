/*
 * Lets the user pick a gender code from three radio buttons: 1 for radio_secret, 2 for radio_male
 * and 3 for radio_female. The starting code comes from the "user_gender" extra and defaults to 1.
 * Every change of selection is sent to the presenter at once under the key "gender", with no
 * confirm menu. On success the activity sets RESULT_OK with the current code in "user_gender".
 */
package com.dw.build_circle.ui.mine.userinfo

import android.app.Activity
import android.content.Intent
import android.widget.RadioGroup

import com.dw.build_circle.R
import com.dw.build_circle.bean.AllUserSoonBean
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.UserInfoCollection
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_edit_gender.*

class EditUserGenderActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(),
        UserInfoCollection.View {

    // Current gender code, overwritten by initData and then by each radio selection.
    private var gender : Int = 1
    override fun getContentViewId(): Int = R.layout.activity_edit_gender

    override fun initData() {
        gender = intent.getIntExtra("user_gender",1)
    }

    override fun initView() {
        // Reads the code loaded in initData, so initData must run first. A code outside 1–3 leaves
        // no button checked.
        when(gender){
            1 -> radio_group.check(R.id.radio_secret)
            2 -> radio_group.check(R.id.radio_male)
            3 -> radio_group.check(R.id.radio_female)
        }
    }

    override fun initListener() {
        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(checkedId){
                    R.id.radio_secret -> gender = 1
                    R.id.radio_male -> gender = 2
                    R.id.radio_female -> gender = 3
                }
                // The code is sent as its decimal string, e.g. 2 becomes "2". An unmatched id
                // leaves gender unchanged and resends the previous code.
                presenter.editUserInfo("gender",gender.toString())
            }

        })
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()



    override fun editSuccess(key: String?,value:String?) {
        // Returns the Int code, not a string, under "user_gender".
        setResult(Activity.RESULT_OK, Intent().putExtra("user_gender", gender))
    }

    override fun setUserInfo(data: LoginBean?) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
    }

    override fun setAreaList(data: MutableList<AreaBean>?) {
    }

    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {
    }


}
