/*
 * Runs the company verification form. It pre-fills fields and images from a LoginBean passed in
 * the arguments. Each upload button opens a single-image picker with crop and compression; the
 * picked file is previewed, sent through the presenter, and the returned URL is stored in the
 * field matching its type index. Submitting first looks up the company name, and getCompanyName
 * then offers affiliation for a known company or calls companyAuth for a new one, with isCommit
 * telling a submit apart from a plain focus-loss check. Downloading the authorization letter asks
 * for storage permission, lets the presenter save the file, and ends through mHandler, which shows
 * a toast and hides the loading indicator.
 */
package com.dw.build_circle.ui.mine.realname

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.Toast

import com.dw.build_circle.R
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.CompanyNameBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.AuthCollection.AuthPresenter
import com.dw.build_circle.presenter.AuthCollection.AuthView
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpFragment
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.fragment_company_auth.*

import java.io.File

class CompanyAuthFragment : BaseMvpFragment<AuthView, AuthPresenter>(), AuthView {

    /**
     * Set to true only by the submit button and to false by the focus-loss name check.
     * getCompanyName proceeds to companyAuth only when it is true, and relationCompany opens the
     * result screen instead of submitting when it is false.
     */
    var isCommit: Boolean = false
    var mLoginBean: LoginBean? = null
    /**
     * Each URL field stays empty until an upload reports back through uploadImageSuccess, or until
     * initView or getAuthInfo fills it. The submit button checks only bussniessUrl and
     * powerAttorneyUrl; the others may still be empty when companyAuth is called.
     */
    var frontUrl: String = ""
    var behindUrl: String = ""
    var bussniessUrl: String = ""
    var powerAttorneyUrl: String = ""
    var iclRepresentativeUrl: String = ""
    var idCardCopyPhotoUrl: String = ""
    /**
     * Id returned by the company-name lookup. A non-empty value means the company already has a
     * main account, and relationCompany sends it as an Int, so it has to be numeric text.
     */
    var mComPany = ""
    /**
     * Form values copied when submit is pressed, so the later getCompanyName and relationCompany
     * callbacks send exactly what was validated.
     */
    var name = ""
    var address = ""
    var mobile = ""
    var email = ""

    override fun getLayout(): Int {
        return R.layout.fragment_company_auth
    }

    /**
     * Pre-fills the form only when a LoginBean argument exists, identityCount is positive and
     * companyIdentity has entries; only the first entry is read.
     */
    override fun initView() {
        if (arguments != null) {
            if (arguments!!.getSerializable("LoginBean") != null) {
                mLoginBean = arguments!!.getSerializable("LoginBean") as LoginBean?
                if (mLoginBean!!.identityCount > 0) {
                    if (!mLoginBean!!.companyIdentity.isNullOrEmpty()) {
                        edt_company_name.setText(mLoginBean!!.companyIdentity!![0].name)
                        edt_company_mobile.setText(mLoginBean!!.companyIdentity!![0].tel)
                        bussniessUrl = mLoginBean!!.companyIdentity!![0].business_license

                        ImageLoad.load(activity, img_bussniess, bussniessUrl)
                        powerAttorneyUrl = mLoginBean!!.companyIdentity!![0].power_attorney
                        ImageLoad.load(activity, img_bussniess1_demo, powerAttorneyUrl)
                        idCardCopyPhotoUrl = mLoginBean!!.companyIdentity!![0].legal_person_card
                        ImageLoad.load(activity, img_id_card_copy_file, idCardCopyPhotoUrl)
                        //认证状态为 "2" 时禁止再次提交和修改
                        if (mLoginBean!!.is_auth.equals("2")) {
                            tv_commit!!.isEnabled = false
                            // Alpha 100 out of 255 dims the disabled button so it looks inactive.
                            tv_commit.background.alpha = 100
                            edt_company_name.isEnabled = false
                            edt_company_mobile!!.isEnabled = false
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        //图片前
        img_card_front!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                // Card pictures are cropped to 8:5. The document pictures below use 8:11. Request
                // codes 101 to 106 map to upload types 0 to 5 in onActivityResult.
                PictureSelector.create(this@CompanyAuthFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(8, 5)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(101)
            }

        })
        //图片后
        img_card_behind!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                PictureSelector.create(this@CompanyAuthFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(8, 5)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(102)
            }

        })
        //图片公司营业执照上传
        tv_upload!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                PictureSelector.create(this@CompanyAuthFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(8, 11)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(103)
            }

        })
        //授权委托书
        tv_upload1!!.setOnClickListener(object :OnClickListener{
        override fun onClick(p0: View?) {
            PictureSelector.create(this@CompanyAuthFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(true)
                    .withAspectRatio(8, 11)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .compress(true)
                    .forResult(104)
        }

    })
        //法定代表人证明书： ICL认证法代
        tv_upload2!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                PictureSelector.create(this@CompanyAuthFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(8, 11)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(105)
            }

        })
        //法人身份证 扫描件
        tv_upload_id_card_copy!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                PictureSelector.create(this@CompanyAuthFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(8, 11)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(106)
            }

        })
        //授权委托样板
        img_bussniess1_demo!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
        }

    })
    //ICL范本
        img_bussniess2_demo!!.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                // Shows the bundled sample image full screen, starting at index 0 of the one-item
                // list.
                ImageBrowser<Int>(context)
                        .setDatas(listOf(R.mipmap.img_comp_auth2))
                        .show(0)
            }

        })
        // A blank name is not checked. For a non-empty name the lookup runs with isCommit false,
        // so an unknown name leads to nothing further, while an existing company still brings up
        // the affiliation dialog.
        edt_company_name!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            /**
             * 输入框失去焦点校验公司名称
             */
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.e("lmarsh", "是否失去焦点 " + hasFocus)
                if (!hasFocus) {
                    val name = edt_company_name!!.text.toString().trim()
                    if (!TextUtils.isEmpty(name)) {
                        isCommit = false
                        presenter.getComPanyName(name)
                    }
                }
            }
        }
        // Validation stops at the first failure, in this order: name, business licence, power of
        // attorney. Address, phone and email may be empty.
        tv_commit!!.setOnClickListener {
            name = edt_company_name!!.text.toString().trim()
            address = edt_company_address!!.text.toString().trim()
            mobile = edt_company_mobile!!.text.toString().trim()
            email = edt_company_email!!.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                showWarningMessage("请填写公司名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(bussniessUrl)) {
                showWarningMessage("请上传营业执照")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(powerAttorneyUrl)) {
                showWarningMessage("请上传授权委托书")
                return@setOnClickListener
            }
            // The actual submission happens later, in getCompanyName or relationCompany, once the
            // lookup returns.
            isCommit = true
            presenter.getComPanyName(name)
        }

        rl_down_book_layout.setOnClickListener {
            Log.e("lmarsh", "下载授权书")
            // The loading indicator is hidden by mHandler once downScuess reports the save, or at
            // once when the storage permission is denied.
            showLoading()
            requestStoragePermission()
        }

    }



    /**
     * 请求存储权限
     */
    private fun requestStoragePermission() {
        // requestEach emits once per requested permission. With the single storage permission
        // there is exactly one result, so loading is hidden on denial or handed on to the
        // presenter's save on grant.
        val permissions = RxPermissions(this)
        //这里是请求权限
        permissions.requestEach(*usePermission())
            .subscribe { permission ->
                if (permission.granted) {
                    // The current time in milliseconds goes to the presenter together with the
                    // context.
                    presenter.saveShouQuanShu(
                        context,
                        System.currentTimeMillis()
                    )
                } else {
                    hideLoading()
                }
            }
    }

    /**
     * Handler() with no argument binds to the looper of the thread that creates the fragment. The
     * toast and hideLoading therefore run there, whichever thread calls downScuess.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Message code 1 is the only one handled; downScuess is the only place shown that
            // sends it.
            if (msg.what == 1) {
                Toast.makeText(context, "已保存至相册", Toast.LENGTH_LONG).show()
                hideLoading()
            }
        }
    }

    private fun usePermission(): Array<String> {
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    override fun downScuess() {
        Log.e("lmarsh", "下载完成")
        mHandler.sendEmptyMessage(1)
    }



    /**
     * Handles the name lookup for both the focus-loss check and the submit. Example: the user
     * submits a new name, so the id is empty, isCommit is true and companyAuth is sent with the
     * saved form values. The same name on focus loss returns at the isCommit check and does
     * nothing.
     */
    override fun getCompanyName(bean: CompanyNameBean) {
        mComPany = bean.id
        Log.e("lmarsh", "bean id " + bean.id.toString() + "-----" + bean.name)
        if (!TextUtils.isEmpty(mComPany)) {
            // Cancelling the dialog does nothing. Choosing to apply sends the affiliation request,
            // and its result arrives in relationCompany.
            HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("该企业已有主体账号，是否申请关联")
                    .setCancelButton("我再想想")
                    .setSubmitButton("申请关联") {
                        Log.e("lmarsh", "申请关联")
                        presenter.relationCompany(mComPany.toInt())
                    }
                    .build().show()

        } else {
            if (!isCommit) return
            // The trust field is read from the view when this runs, not from the values saved at
            // submit. The last argument is passed as an empty string.
            presenter.companyAuth(name, HUtil.ValueOf(edt_trustworthines),
                    address, mobile, email,idCardCopyPhotoUrl, bussniessUrl,
                    powerAttorneyUrl, iclRepresentativeUrl, "")
        }
    }

    override fun checkIdCard(data: String, type: Int) {

    }

    /**
     * Runs after a successful affiliation request. If it started from the focus-loss check, it
     * opens the result screen in affiliation mode and closes the activity. If it started from
     * submit, it goes on to send the full verification with the saved values.
     */
    override fun relationCompany(data: String?) {
        showSuccessMessage(data)
        if (!isCommit) {
            val intent = Intent(activity, AuthResultAty::class.java)
            intent.putExtra("status", AuthResultAty.INTENT_TYPE_COMPANY_AFFILIATION)
            intent.putExtra("remark", "")
            backHelper.forward(intent)
            activity!!.finish()
            return
        }
        presenter.companyAuth(name, HUtil.ValueOf(edt_trustworthines), address,
                mobile, email, idCardCopyPhotoUrl, bussniessUrl,
                powerAttorneyUrl, iclRepresentativeUrl, "")
    }

    override fun personalAuth(data: String?) {

    }

    /**
     * Type indexes 0 to 5 match request codes 101 to 106. Only the first URL of the list is kept,
     * and any other type is ignored.
     */
    override fun uploadImageSuccess(data: List<String>, type: Int) {
        when (type) {
            0 -> frontUrl = data[0]
            1 -> behindUrl = data[0]
            2 -> bussniessUrl = data[0]
            3 -> powerAttorneyUrl = data[0]
            4 -> iclRepresentativeUrl = data[0]
            5 -> idCardCopyPhotoUrl = data[0]
        }
    }

    /**
     * Fills the form only for company status 3; any other status, or a missing company, leaves the
     * fields untouched. The trust field and the three document URLs are restored as well, so a new
     * submit can reuse them without uploading again.
     */
    override fun getAuthInfo(data: AuthInfoBean?) {
        if (data == null || data.company == null) return
        if (data.company.status == 3) {
            edt_company_name.setText(data.company.name)
            edt_company_address.setText(data.company.address)
            edt_company_mobile.setText(data.company.tel)
            edt_company_email.setText(data.company.email)
            edt_trustworthines.setText(data.company.trustworthines)
            bussniessUrl = data.company.businessLicense
            ImageLoad.load(activity, img_bussniess, bussniessUrl)
            powerAttorneyUrl = data.company.powerAttorney
            ImageLoad.load(activity, img_bussniess1, powerAttorneyUrl)
            iclRepresentativeUrl = data.company.iclRepresentative
            ImageLoad.load(activity, img_bussniess2, iclRepresentativeUrl)
        }
    }

    /**
     * After a successful verification it opens the result screen with status 1 and closes the
     * current activity, so back navigation does not return to this form.
     */
    override fun companyAuth(data: String?) {
        showSuccessMessage(data)
        val intent = Intent(activity, AuthResultAty::class.java)
        intent.putExtra("status", 1)
        intent.putExtra("remark", "")
        backHelper.forward(intent)
        activity!!.finish()
    }

    override fun initPresenter(): AuthPresenter {
        return AuthPresenter()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Single selection allows one picture, so only the first result is used. compressPath
            // is read because every picker here enables compress(true).
            val localMedia = PictureSelector.obtainMultipleResult(data)[0]
            val selectPic = localMedia.compressPath
            val pic = File(selectPic) //压缩后文件
            // The preview appears at once, before the upload finishes. Example: code 103 shows the
            // picture in img_bussniess and uploads it as type 2, and uploadImageSuccess later
            // stores the URL in bussniessUrl. Until then, the submit check still sees an empty
            // licence URL.
            when (requestCode) {
                101 -> {
                    ImageLoad.loadRound(activity, img_card_front, pic)
                    presenter.uploadImage(activity, listOf(pic), 0)
                }
                102 -> {
                    ImageLoad.loadRound(activity, img_card_behind, pic)
                    presenter.uploadImage(activity, listOf(pic), 1)
                }
                103 -> {
                    ImageLoad.loadRound(activity, img_bussniess, pic)
                    presenter.uploadImage(activity, listOf(pic), 2)
                }
                104 -> {
                    ImageLoad.loadRound(activity, img_bussniess1_demo, pic)
                    presenter.uploadImage(activity, listOf(pic), 3)
                }
                105 -> {
                    ImageLoad.loadRound(activity, img_bussniess2, pic)
                    presenter.uploadImage(activity, listOf(pic), 4)
                }
                106 -> {
                    ImageLoad.load(activity, img_id_card_copy_file, pic)
                    presenter.uploadImage(activity, listOf(pic), 5)
                }
            }
        }
    }

}
