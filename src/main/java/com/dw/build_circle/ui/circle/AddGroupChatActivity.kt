/*
 * Lets the user create a group chat from a typed name and an optional square logo taken from the
 * gallery or the camera. Tapping the logo opens a single-image picker with 1:1 crop and
 * compression under request code 0, and onActivityResult hands the compressed file to the
 * presenter for upload. uploadImageSuccess shows the first returned string as a circular image and
 * stores it in imageLogo. Submit sends the name field and imageLogo, and createSuccess opens the
 * new team's session and leaves this screen. Submitting before an upload finishes sends
 * imageLogo's initial value.
 */
package com.dw.build_circle.ui.circle

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dw.build_circle.R
import com.dw.build_circle.nim.session.SessionHelper
import com.dw.build_circle.presenter.GroupChatCollection
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.StatusBarHelper
import com.loper7.base.utils.img.ImageLoad
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import java.io.File

/**
 * description 创建聊天室页面
 */

class AddGroupChatActivity : BaseMvpActivity<GroupChatCollection.View, GroupChatCollection.Presenter>(), GroupChatCollection.View {

    /**
     * Changes only in uploadImageSuccess, so it always holds the result of the most recent
     * completed upload.
     */
    var imageLogo:String = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_create_group_chat
    }

    override fun setStatusBar() {
        StatusBarHelper.setStatusBar(activity!!, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setStatusBarViewHeight(context!!, findViewById(R.id.view_status_bar))
        StatusBarHelper.setDarkStatusIcon(activity!!, true)
    }

    override fun initPresenter(): GroupChatCollection.Presenter {
        return GroupChatCollection.Presenter()
    }

    override fun initData() {

    }

    override fun initView() {
        // The result is marked OK as soon as the view is built, so the launching screen receives
        // RESULT_OK even if the user backs out without creating anything.
        setResult(Activity.RESULT_OK)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_room_logo).setOnClickListener{
            // Request code 0 must match the check in onActivityResult, or the picked image is
            // never uploaded.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(true)
                    .withAspectRatio(1, 1)
                    .compress(true)
                    .forResult(0)
        }

        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            // The name is read when the button is clicked, while the logo is whatever the last
            // finished upload produced.
            presenter.createGroupChat(HUtil.ValueOf(findViewById<EditText>(R.id.et_room_name)), imageLogo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            // Single selection allows one pick, so only the first entry's compressed file is
            // uploaded.
            if (requestCode == 0 && data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].compressPath

                val file = File(path)
                presenter.uploadImage(activity!!, listOf(file))
            }
        }
    }

    override fun createSuccess(groupId: String?) {
        // The presenter supplies the new team id, which opens the team chat before this screen is
        // closed.
        SessionHelper.startTeamSession(context!!, groupId)
        backHelper.backward()
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
        // Assumes a non-null, non-empty list; only index 0 is displayed and kept for submission.
        ImageLoad.loadCircle(context!!, findViewById(R.id.iv_room_logo), data!![0])
        imageLogo = data[0]
    }

}
