/*
 * Shows the logged-in user's profile and sends each field to its own editor screen through
 * backHelper. Cached data from LoginManager is shown first, then the presenter's fresh copy is
 * synced into LoginManager and shown again. onActivityResult matches each request code to its
 * launch in onClick and updates the matching view. Address and portrait changes are also submitted
 * to the presenter from here. The gender, description and work-experience views keep their raw
 * values in their tags, while their text shows only a label.
 */
package com.dw.build_circle.ui.mine.userinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.bean.AllUserSoonBean
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.UserInfoCollection
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.img.ImageLoad
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_info.*
import java.io.File

class UserInfoActivity : BaseMvpActivity<UserInfoCollection.View,UserInfoCollection.Presenter>(), UserInfoCollection.View, View.OnClickListener {
    override fun getContentViewId(): Int =R.layout.activity_user_info
    override fun initView() {
     //设置用户数据
        if (LoginManager.getInstance().isLogin){
            setUserInfo()
        }
        presenter.getUserInfo()
    }

    override fun initListener() {
        iv_user_portrait.setOnClickListener(this)
        tv_user_name.setOnClickListener(this)
        tv_user_gender.setOnClickListener(this)
        tv_user_age.setOnClickListener(this)
        tv_user_address.setOnClickListener(this)
        tv_user_desc.setOnClickListener(this)
        tv_user_work_experience.setOnClickListener(this)

    }

    override fun initData() {
    }

    override fun initPresenter(): UserInfoCollection.Presenter = UserInfoCollection.Presenter()

    //点击事件
    override fun onClick(view: View) {
        // Request codes used here: 0 for the gallery, 1 name, 2 gender, 3 age, 5 description and 6
        // work experience. Each must match its branch in onActivityResult.
        when(view.id){
            R.id.iv_user_portrait->{
                // requestEach emits one Permission per requested permission. The gallery opens
                // only when it is granted; a denial does nothing.
                RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Permission> {
                        override fun accept(t: Permission?) {
                            if (t!!.granted) {
                                //用户允许  则打开相册
                                PictureSelector.create(activity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .enableCrop(true)
                                    .circleDimmedLayer(true)
                                    .withAspectRatio(1, 1) /* Crop比例 */
                                    .compress(true)
                                    .forResult(0)
                            }
                        }
                    })
            }
            R.id.tv_user_name->{
                backHelper.builder()
                    .setCls(EditUserNameActivity::class.java)
                    .addParams("user_name",HUtil.ValueOf(tv_user_name))
                    .build()
                    .forward(1)
            }
            R.id.tv_user_gender->{
                backHelper.builder()
                    .setCls(EditUserGenderActivity::class.java)
                    .addParams("user_gender",tv_user_gender.tag as Int)
                    .build()
                    .forward(2)
            }
            R.id.tv_user_age->{
                backHelper.builder()
                    .setCls(EditUserAgeActivity::class.java)
                    .addParams("user_age",HUtil.ValueOf(tv_user_age))
                    .build()
                    .forward(3)
            }
            R.id.tv_user_address->{
                AreaListActivity.start(backHelper,4,3,"2")
            }
            R.id.tv_user_work_experience->{
                backHelper.builder()
                    .setCls(EditWorkExperienceActivity::class.java)
                    .addParams("user_experience",(tv_user_work_experience.tag?:"") as String)
                    .build()
                    .forward(6)
            }
            R.id.tv_user_desc->{
                backHelper.builder()
                    .setCls(EditDescActivity::class.java)
                    .addParams("user_desc",(tv_user_desc.tag?:"") as String)
                    .build()
                    .forward(5)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled editor leaves every view unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Marks this screen as changed for its own caller whenever any editor returns OK.
                setResult(Activity.RESULT_OK)
                when (requestCode) {
                    0 -> {
                        data?.let {
                            // Single selection mode means the first entry is the chosen image.
                            // Because compress(true) was requested, its compressPath is uploaded.
                            var media = PictureSelector.obtainMultipleResult(data)[0]
                            var imageFile = File(media.compressPath)
                            // On success the presenter calls uploadImageSuccess with the uploaded
                            // addresses.
                            presenter.uploadImage(activity, listOf(imageFile))
                        }
                    }
                    1->{
                        tv_user_name.text=data?.getStringExtra("user_name")?:""
                    }
                    2->{
                        // Defaults to 1 when the extra is absent. The tag is then turned into
                        // display text by LoginBean.getGenderString.
                        tv_user_gender.tag=data?.getIntExtra("user_gender",1)
                        tv_user_gender.text=LoginBean.getGenderString(tv_user_gender.tag as Int)
                    }
                    3->{
                        tv_user_age.text=data?.getStringExtra("user_age")?:""
                    }
                    4->{//选择地址
                        // Only a list with at least three entries is used. It becomes
                        // "first-second-third" and its three ids are sent; a shorter list changes
                        // nothing.
                        var areas=data!!.getSerializableExtra("areas") as List<AreaBean>
                        if (areas.size>=3){
                            tv_user_address.text=areas[0].name+"-"+areas[1].name+"-"+areas[2].name
                            //修改地址
                            presenter.editUserInfo(areas[0].id,areas[1].id,areas[2].id)
                        }
                    }
                    5->{
                        tv_user_desc.tag=data?.getStringExtra("user_desc")?:""
                        tv_user_desc.text = "已维护"
                    }
                    6->{
                        // The full text goes into the tag so the editor can be reopened with it,
                        // and the view shows the fixed label.
                        tv_user_work_experience.tag=data?.getStringExtra("user_experience")?:""
                        tv_user_work_experience.text = "已维护"
                    }
                }

            }
        }
    }

    /**
     * Shows the first returned entry as the circular portrait, then saves it under the key
     * "portrait".
     */
    override fun uploadImageSuccess(data: MutableList<String>?) {
        //设置完返回则设置头像
        ImageLoad.loadCircle(context, iv_user_portrait, data!![0])
        //提交头像修改
        presenter.editUserInfo("portrait", data[0])
    }

    override fun setUserInfo(data: LoginBean?) {
        // Syncs first, because the private setUserInfo() reads only from LoginManager, not from
        // data.
        LoginManager.getInstance().syncLoginInfo(data)
        setUserInfo()
    }

    override fun editSuccess(key: String?, value: String?) {
    }
    override fun setAreaList(data: MutableList<AreaBean>?) {
    }
    override fun getAllSoonNumber(mList: MutableList<AllUserSoonBean>?) {

    }

    /**
     * Every value is read from LoginManager.getInstance().login, so the cached and the refreshed
     * profile fill the views the same way.
     */
    private fun setUserInfo(){
        //设置用户数据
        ImageLoad.loadCircle(context, iv_user_portrait, LoginManager.getInstance().login.portrait)
        tv_user_name.text=LoginManager.getInstance().login.nickname
        tv_user_gender.text=LoginManager.getInstance().login.genderName
        tv_user_age.text=LoginManager.getInstance().login.age.toString()
         tv_user_address.text=LoginManager.getInstance().login.addressAll
        var gender=0
        // An empty gender becomes 0; otherwise it is parsed as an Int, for example "2" gives 2.
        // The gender editor reads this tag.
        if (TextUtils.isEmpty(LoginManager.getInstance().login.gender)){
            gender=0
        }else{
            gender=LoginManager.getInstance().login.gender.toInt()
        }
        tv_user_gender.tag=gender
        tv_user_desc.tag=LoginManager.getInstance().login.description
        tv_user_work_experience.tag=LoginManager.getInstance().login.workExperience

        // An empty description shows blank text; otherwise the view shows the label, and the full
        // text stays in the tag.
        tv_user_desc.text =
                if (TextUtils.isEmpty(LoginManager.getInstance().login.description)){""} else{"已维护"}
        tv_user_work_experience.text =
                if (TextUtils.isEmpty(LoginManager.getInstance().login.workExperience)){""} else{"已维护"}

    }


}
