/*
 * Builds and submits a question made of a title, content, a category, uploaded images, one
 * optional video with its cover frame and a chosen company label. View listeners call the
 * presenter. Its answers come back through the QuestionView callbacks, which store the returned
 * paths and choices in this activity's fields; the commit button reads those fields. Pickers and
 * child screens report back through onActivityResult under request codes 101 (image), 102 (video),
 * 103 (category) and 0 (success screen). A picked video is compressed first, and only then are the
 * video and a frame grabbed from it uploaded.
 */
package com.dw.build_circle.ui.wiki

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.BusinessSelectAdapter
import com.dw.build_circle.adapter.ImageGridAdapter
import com.dw.build_circle.bean.TypeBean
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.presenter.HelpCollection
import com.dw.build_circle.ui.mine.realname.RealNameHintAty
import com.dw.build_circle.utils.VideoUtils
import com.dw.build_circle.widget.BusinessBottomDialogView
import com.google.gson.Gson
import com.loper7.base.ui.JSYVideoPlayer
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.utils.img.ImageUtils
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_add_question.*
import java.io.File
import java.io.Serializable

class AddQuestionAty : BaseMvpActivity<HelpCollection.QuestionView, HelpCollection.QuestionPresenter>(), HelpCollection.QuestionView {
    /**
     * Holds the remote image paths returned by uploadImageSuccess; the commit handler casts
     * allData to a list of strings.
     */
    lateinit var adapter: ImageGridAdapter
    /**
     * Stays null until a category comes back under request 103, and commit refuses to send while
     * it is null.
     */
    var type: TypeBean ? = null

    /**
     * Remote video path set by uploadVideoSuccess; empty means no video, and img_remove resets it
     * to empty.
     */
    private var videoPath: String = ""
    /**
     * Remote cover path set by uploadFaceSuccess from the first returned entry; it is cleared
     * together with videoPath.
     */
    var videoFace: String = ""
    /**
     * Replaced only when getAllUserNumber delivers a non-empty list, so a null or empty reply
     * keeps the previous list.
     */
    var mCompanyList: List<UserAllNumberBean> = listOf()
    /**
     * mCompanyName and isSubject change together, and only when OK is pressed in the company
     * sheet.
     */
    var mCompanyName: String = ""
    var isSubject: String = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_add_question
    }

    override fun initPresenter(): HelpCollection.QuestionPresenter {
        return HelpCollection.QuestionPresenter()
    }

    override fun initData() {
        // initView and initListener both use this lateinit adapter, so it must be created before
        // either of them runs.
        adapter = ImageGridAdapter(this, 3)
        Log.e("tanyi", "创建activity AddQuestionAty")
    }

    override fun initView() {
        val gridView = findViewById<GridView>(R.id.grid_view)
        gridView.adapter = adapter
        img_play.visibility = View.GONE
        img_remove.visibility = View.GONE
        img_video.visibility = View.VISIBLE
        // When personal_auth is not "2" and companyIdentity1 has entries, the list is fetched and
        // the method returns. With no identities, the dialog is shown and execution falls through
        // to the fetch below.
        if (!LoginManager.getInstance().login.personal_auth.equals("2")) {
            if (LoginManager.getInstance().login.companyIdentity1 != null &&
                    LoginManager.getInstance().login.companyIdentity1.size>0) {
                // 正常状态
                presenter.getAllUserNumber(1)
                // Without this return, the fetch below would run a second time.
                return
            } else {
                // Touching outside does not dismiss it, so the user has to pick leaving or going
                // to the real-name screen.
                HAlertDialog.Builder(activity)
                        .setMessage("实名认证后才能发布内容哦")
                        .setCancelButton("我再想想", object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog) {
                                backHelper.backward()
                            }

                        })
                        .setSubmitButton("立即认证", object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog) {
                                backHelper.forwardAndFinish(RealNameHintAty::class.java)
                            }

                        })
                        .setCanceledOnTouchOutside(false)
                        .build()
                        .show()
            }
        }
        // Reached when personal_auth is "2", or right after the dialog is shown, so the company
        // list still loads behind the dialog.
        presenter.getAllUserNumber(1)

    }

    override fun initListener() {
        btn_add_question_commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val name = edt_name.text.toString()
                val content = edt_content.text.toString()
                // Only the title and category are required; the content may be empty.
                if (TextUtils.isEmpty(name)) {
                    showWarningMessage("请填写标题")
                    return
                }
                if (type == null) {
                    showWarningMessage("请选择类别")
                    return
                }
                // An empty list sends "" for the images; for example, two paths a and b send
                // ["a","b"].
                val listImg = adapter.allData as List<String>
                val image = if (listImg.isNotEmpty()) Gson().toJson(listImg) else ""
                // videoPath and videoFace hold whatever the uploads have returned so far, and stay
                // empty if they have not finished. The company label is read from the TextView
                // text.
                presenter.commit(type?.id, name, content, image, videoPath, videoFace,tv_business_type.text.toString(),isSubject)
            }
        })

        titleBar.setOnMenuListener {

        }

        tv_type.setOnClickListener {
            presenter.getType()
        }

        adapter.setOnHandleListener(object : ImageGridAdapter.OnHandleListener {
            override fun onAdd() {

                // Picks one image with camera and crop options; compress(true) is why
                // onActivityResult reads compressPath.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)//单选
                        .previewImage(true)
                        .isCamera(true)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(101)

            }

            override fun onRemove(position: Int) {
                adapter.remove(position)
                // Recomputed after every add and remove from the adapter's remaining slot count.
                tv_img_count.text = "* 您还可以上传" + adapter.getSurplus() + "张图片"
            }

            override fun onClick(position: Int) {
                // Opens the browser over all current images, starting at the tapped one.
                ImageBrowser<Any?>(context)
                        .setDatas(adapter.allData)
                        .show(position)
            }
        })

        edt_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 300, for example "12/300".
                tv_count.text = "${s!!.length}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        img_play.visibility = View.GONE
        img_remove.visibility = View.GONE
        img_video.visibility = View.VISIBLE
        img_video.setOnClickListener {

            // Picks or records one video of 1 to 30 seconds, compressed by the picker, returned
            // under request 102.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .compress(true)
                    .videoMaxSecond(30)
                    .recordVideoSecond(30)
                    .videoMinSecond(1)
                    .forResult(102)
        }

        // Clearing both paths makes the next commit send no video and no cover, and the
        // placeholder image comes back.
        img_remove.setOnClickListener {
            videoPath = ""
            videoFace = ""
            img_video.setImageResource(R.mipmap.ic_upload_video)
            img_play.visibility = View.GONE
            img_remove.visibility = View.GONE
        }
        img_play.setOnClickListener {
            // Plays the uploaded remote path, so it is empty until uploadVideoSuccess has run.
            JSYVideoPlayer.start(context, videoPath, "")
        }

        tv_business_type.setOnClickListener {
            Log.e("tanyi","选择企业类型")

            // 底部弹出的企业选择框
            val bottomView = BusinessBottomDialogView(this, R.layout.pop_business_bottom_list, false)
            bottomView.show()
            val recyclerView_business: RecyclerView = bottomView.findViewById(R.id.recyclerView)
            recyclerView_business.layoutManager = LinearLayoutManager(this)
            val businessAdapter = BusinessSelectAdapter(this, mCompanyList)
            recyclerView_business.adapter = businessAdapter
            businessAdapter.notifyDataSetChanged()
            // Tapping an item only holds it. OK makes it the choice, with the label the commit
            // reads; cancel drops it.
            var pickedName = mCompanyName
            var pickedIsSubject = isSubject
            businessAdapter.setOnClickItemLinstener(object : BusinessSelectAdapter.OnClickItemLinstener {
                override fun OnClickItem(companyName: String, isSub: String) {
                    pickedName = companyName
                    pickedIsSubject = isSub
                }
            })
            bottomView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    bottomView.dismiss()
                }
            })

            bottomView.findViewById<TextView>(R.id.tx_ok).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    bottomView.dismiss()
                    mCompanyName = pickedName
                    isSubject = pickedIsSubject
                    tv_business_type.text = mCompanyName
                }

            })
        }

    }

    /**
     * Null or empty replies are ignored and the previous list stays.
     */
    override fun getAllUserNumber(all: List<UserAllNumberBean>?) {
        if (all != null && all.isNotEmpty()) {
            mCompanyList = all
        }
    }
    override fun commit(id: String?) {
        // Starts the success screen under request code 0; its reply is handled at the end of
        // onActivityResult.
        backHelper.builder().setCls(AddQuestionSuccessAty::class.java)
                .addParams("id", id)
                .build()
                .forward(0)
    }

    override fun getType(data: List<TypeBean>?) {
        if (data != null && data.isNotEmpty()) {
            val intent = Intent(activity, HelpTypeAty::class.java)
            // The list goes to HelpTypeAty as Serializable, and the chosen TypeBean comes back
            // under 103.
            intent.putExtra("list", data as Serializable)
            backHelper.forward(intent, 103)
        } else {
            showWarningMessage("获取分类失败")
        }
    }

    override fun uploadImageSuccess(data: List<String>?) {
        // 加入列表
        adapter.addAllToString(data!!)
        tv_img_count.text = "* 您还可以上传" + adapter.getSurplus() + "张图片"
    }

    override fun uploadFaceSuccess(data: List<String>?) {
        if (data != null && data.isNotEmpty()) {
            videoFace = data[0]
        }
    }

    override fun compressVideoSuccess(compressPath: String?) {
        // The compressed file is uploaded, and the same file is also the source for the cover
        // frame.
        presenter.uploadVideo(activity, compressPath)
        //上传封面
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(compressPath)
        // frameAtTime with no argument takes the retriever's default frame; it is saved as a jpg
        // named after the current time in milliseconds.
        val face = ImageUtils.saveCroppedImage(retriever.frameAtTime, "${System.currentTimeMillis()}.jpg")
        // The retriever is released once the frame is taken, before the upload starts.
        retriever.release()
        val files = ArrayList<File>()
        files.add(File(face))
        presenter.uploadFace(activity, files)
    }

    override fun uploadVideoSuccess(path: String?) {
        videoPath = path!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {

                //获取压缩的图片的路径：
                val compressPath = PictureSelector.obtainMultipleResult(data)[0].compressPath
                presenter.uploadImage(activity, listOf(File(compressPath)))
            }
            if (requestCode == 102 && data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // The preview, play and remove icons come from the original local file right away,
                // before compression or upload have finished.
                ImageLoad.loadRound(context, img_video, VideoUtils.getVideoThumbnail(selectList[0].path), R.drawable.ic_default_icon)
                img_play.visibility = View.VISIBLE
                img_remove.visibility = View.VISIBLE
                presenter.compressVideoPath(activity, selectList[0].path)
            }

            if (requestCode == 103 && data != null) {
                // Hands the category back through the "type" extra, and its name is shown in
                // tv_type.
                type = data.getSerializableExtra("type") as TypeBean
                if (type != null) {
                    tv_type.text = type?.name
                }
            }

            // If the success screen reports "info", "methods" becomes toHelpInfo plus the id in
            // parentheses; for example "open" and id 42 give "open(42)". Otherwise it is
            // toHelpList, and this screen closes with RESULT_OK.
            if (requestCode == 0 && data != null) {
                val intent = Intent()
                if (data.getStringExtra("type") == "info") {
                    intent.putExtra("methods", getIntent().getStringExtra("toHelpInfo") + "(" + data.getStringExtra("id") + ")")
                } else {
                    intent.putExtra("methods", getIntent().getStringExtra("toHelpList"))
                }
                setResult(RESULT_OK, intent)
                backHelper.backward()
            }
        }
    }

}
