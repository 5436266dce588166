/*
 * Collects a person's real name, ID number and photos of both ID card sides, then submits them
 * through the presenter after an image-code dialog. Fields are prefilled from a LoginBean argument
 * in initView or from getAuthInfo. Each card side follows a chain: the picker result in
 * onActivityResult, an upload through the presenter, uploadImageSuccess storing the returned URL
 * and asking for recognition, then checkIdCard filling the fields or clearing that URL. frontUrl
 * and behindUrl are shared by every step and gate the submit button.
 */
package com.dw.build_circle.ui.mine.realname

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.dw.build_circle.R
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.CompanyNameBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.presenter.AuthCollection
import com.dw.build_circle.widget.ImgCodeDialog
import com.loper7.base.utils.img.ImageLoad
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_personal_auth.view.*
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *  个人认证的页面
 */
class PersonalAuthFragment  : BaseMvpFragment<AuthCollection.AuthView, AuthCollection.AuthPresenter>(),
    AuthCollection.AuthView {

    /**
     * Set only from the "LoginBean" argument and stays null when none was passed.
     */
    var mLoginBean: LoginBean? = null
    /**
     * Front image URL; empty means no usable front image, and the commit click requires both this
     * and behindUrl to be non-empty.
     */
    var frontUrl: String = ""
    var behindUrl: String = ""
    var obj: JSONObject = JSONObject()

    override fun getLayout(): Int = R.layout.fragment_personal_auth

    /**
     * Everything after the cast sits in the try, so a failed cast or image load leaves the fields
     * as already set and the button enabled.
     */
    override fun initView() {
        if (arguments?.getSerializable("LoginBean") != null) {
            mLoginBean = arguments?.getSerializable("LoginBean") as LoginBean
            view!!.edt_real_name.setText(mLoginBean?.realName)
            view!!.edt_id_code.setText(mLoginBean?.idCardNo)
            try {
                // Images other than a list of both sides are not shown, and the status check
                // below still runs.
                val imageUrl = mLoginBean?.idCardImage as? ArrayList<String>
                // For example, a list of two paths makes the first the front and the second the
                // back, while a one-entry list leaves both URLs empty.
                if (!imageUrl.isNullOrEmpty() && imageUrl.size > 1) {
                    frontUrl = imageUrl[0]
                    behindUrl = imageUrl[1]
                    // relative paths are resolved against the image host
                    if (!frontUrl.contains("://")) {
                        frontUrl = "https://image-host.example/" + frontUrl
                    }
                    if (!behindUrl.contains("://")) {
                        behindUrl = "https://image-host.example/" + behindUrl
                    }
                    ImageLoad.loadRound(activity, view!!.img_card_front, frontUrl)
                    ImageLoad.loadRound(activity, view!!.img_card_behind, behindUrl)
                }
                // Only a personal_auth value of exactly "2" blocks resubmission; alpha 100 out of
                // 255 dims the button's background.
                if (mLoginBean?.personal_auth == "2") {
                    view!!.tv_commit.isEnabled = false
                    view!!.tv_commit.background.alpha = 100
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun initPresenter() = AuthCollection.AuthPresenter()

    override fun initData() {
    }

    override fun initListener() {
        // Request codes 101 and 102 are how onActivityResult knows which side was picked; both
        // pickers crop to the same 8:5 frame.
        view!!.img_card_front.setOnClickListener {
            PictureSelector.create(this)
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
        view!!.img_card_behind.setOnClickListener {
            PictureSelector.create(this)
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
        view!!.tv_commit.setOnClickListener {
            var userName = view!!.edt_real_name.text.toString().trim()
            var userIdCode = view!!.edt_id_code.text.toString().trim()
            // The name is not checked here, only the ID number and both image URLs.
            if (!TextUtils.isEmpty(userIdCode) && !TextUtils.isEmpty(frontUrl) && !TextUtils.isEmpty(behindUrl)) {
                // The images are sent as a JSON array string with the front first, e.g.
                // ["front","back"].
                var imgs = JSONArray()
                imgs.put(frontUrl)
                imgs.put(behindUrl)
                ImgCodeDialog(activity, object : ImgCodeDialog.MyClickListener {
                    override fun onSure(text: String?) {
                        // The text entered in the dialog is passed as the last argument of the
                        // submit call.
                        presenter.personalAuth(userName, userIdCode, imgs.toString(), text)
                    }
                }).show()
            } else {
                showWarningMessage("请上传身份证照片")
            }
        }
    }

    override fun personalAuth(data: String) {
        showSuccessMessage(data)
        // Closes the host activity after the message is shown.
        activity!!.finish()
    }

    override fun companyAuth(data: String) {
    }

    override fun relationCompany(data: String?) {
    }

    /**
     * Prefills only when status is 3 and sets the URLs only with at least two images; unlike
     * initView, no host prefix is added to relative paths.
     */
    override fun getAuthInfo(data: AuthInfoBean?) {
        if (data != null) {
            if (data!!.personal != null && data!!.personal!!.status == 3) {
                view!!.edt_real_name.setText(data.personal!!.realname)
                view!!.edt_id_code.setText(data.personal!!.idCardNo)
                if (data.personal!!.idCardImage != null) {
                    if (data.personal!!.idCardImage.size >= 2) {
                        frontUrl = data.personal!!.idCardImage[0]
                        behindUrl = data.personal!!.idCardImage[1]
                        ImageLoad.loadRound(activity, view!!.img_card_front, frontUrl)
                        ImageLoad.loadRound(activity, view!!.img_card_behind, behindUrl)
                    }
                }
            }
        }
    }

    override fun getCompanyName(bean: CompanyNameBean?) {
    }

    override fun downScuess() {
    }

    override fun checkIdCard(data: String, type: Int) {
        // Matches the showLoading in uploadImageSuccess; the rest is posted to the ID field so the
        // view updates run on its thread.
        hideLoading()
        view!!.edt_id_code.post {
            var jump = true
            if (!TextUtils.isEmpty(data)) {
                // A reply that is not JSON, or has no Response, counts as not recognised.
                val dataJson = try { JSONObject(data) } catch (e: JSONException) { JSONObject() }
                if (dataJson.optJSONObject("Response") != null) {
                    val response = dataJson.optJSONObject("Response")
                    // Type 0 is the front and must yield a Name; type 1 is the back and only needs
                    // a non-empty ValidDate.
                    if (type == 0) {
                        if (response != null && !TextUtils.isEmpty(response.optString("Name"))) {
                            view!!.edt_real_name.setText(response.optString("Name"))
                            view!!.edt_id_code.setText(response.optString("IdNum"))
                        } else {
                            jump = false
                            showMessage("未识别到身份证信息,请重新上传图片")
                        }
                    } else {
                        if (response != null && !TextUtils.isEmpty(response.optString("ValidDate"))) {

                        } else {
                            jump = false
                            showMessage("未识别到身份证信息,请重新上传图片")
                        }
                    }
                } else {
                    jump = false
                    showMessage("未识别到身份证信息,请重新上传图片")
                }
            } else {
                jump = false
                showMessage("未识别到身份证信息,请重新上传图片")
            }
            // Clearing the side's URL makes commit refuse until a recognisable image is uploaded
            // again, though the picked photo stays on screen.
            if (!jump) {
                if (type == 0) {
                    frontUrl = ""
                } else {
                    behindUrl = ""
                }
            }
        }
    }

    override fun uploadImageSuccess(data: MutableList<String>, type: Int) {
        if (type == 0) {
            // Only the first returned URL is used. It is stored before recognition so checkIdCard
            // can clear it on failure.
            frontUrl = data[0]
        } else {
            behindUrl = data[0]
        }
        showLoading()
        presenter.checkIdCardUrl(data[0], type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the first picked result is read, and its compressed path is taken because the
            // pickers enable compression.
            val mCompressed = PictureSelector.obtainMultipleResult(data)[0].compressPath
            val mFile = File(mCompressed)
            if (requestCode == 101) {
                ImageLoad.loadRound(activity, view!!.img_card_front, mFile)
                // Upload type 0 marks the front and 1 the back, matching the type checked in
                // uploadImageSuccess and checkIdCard.
                presenter.uploadImage(activity, listOf(mFile), 0)
            } else if (requestCode == 102) {
                ImageLoad.loadRound(activity, view!!.img_card_behind, mFile)
                presenter.uploadImage(activity, listOf(mFile), 1)
            }
        }
    }
}
