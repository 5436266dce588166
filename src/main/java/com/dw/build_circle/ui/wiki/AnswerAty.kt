/*
 * Lets a user write an answer, attach images and pick a company, then posts it through the
 * presenter. On start it may prompt for real-name verification, and it asks the presenter for the
 * user's companies; these arrive later in getAllUserNumber and fill the bottom-sheet picker.
 * Images take a round trip: the picker returns a file in onActivityResult, the presenter uploads
 * it, and uploadImageSuccess adds the returned strings to the grid. The menu button sends the
 * text, those strings as JSON, the business label and isSubject, and on success the screen closes
 * with RESULT_OK.
 */
package com.dw.build_circle.ui.wiki

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.BusinessSelectAdapter
import com.dw.build_circle.adapter.ImageGridAdapter
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.presenter.HelpCollection
import com.dw.build_circle.ui.mine.realname.RealNameHintAty
import com.dw.build_circle.widget.BusinessBottomDialogView
import com.google.gson.Gson
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.loper7.layout.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_help_answer.*
import java.io.File

class AnswerAty : BaseMvpActivity<HelpCollection.AnswerView, HelpCollection.AnswerPresenter>(), HelpCollection.AnswerView {

    /**
     * The question id and title are read from the launching intent in initData; the id is sent
     * with the answer, while the title only fills tv_title.
     */
    var id = ""
    var title = ""
    lateinit var adapter: ImageGridAdapter
    /**
     * Company list for the picker; it stays empty until getAllUserNumber delivers a non-empty
     * list, and a later null or empty reply keeps the old one.
     */
    var mCompanyList = listOf<UserAllNumberBean>()
    var mCompanyName = ""
    var isSubject = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_help_answer
    }

    override fun initData() {
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        adapter = ImageGridAdapter(this, 3)
    }

    override fun initView() {
        grid_view.adapter = adapter
        tv_title.setText(title)
        // The prompt appears only when personal_auth is not "2" and companyIdentity1 is null or
        // empty, e.g. personal_auth "1" with no company identities. Cancel leaves the screen, and
        // verify replaces it with RealNameHintAty. Touching outside does not dismiss it.
        if (!LoginManager.getInstance().login.personal_auth.equals("2") && (LoginManager.getInstance().login.companyIdentity1 == null || LoginManager.getInstance().login.companyIdentity1.size == 0)) {
            HAlertDialog.Builder(activity)
                    .setMessage("实名认证后才能发布内容哦")
                    .setCancelButton("我再想想", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            backHelper.backward()
                        }
                    })
                    .setSubmitButton("立即认证", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            backHelper.forwardAndFinish(RealNameHintAty::class.java)
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .build().show()
        }
        presenter.getAllUserNumber(1)
    }

    override fun initListener() {
        titleBar.setOnMenuListener(object : TitleBar.OnMenuListener {
            override fun onMenuClick() {
                var content = edt_content.text.toString()
                if (TextUtils.isEmpty(content)) {
                    showWarningMessage("请填写问题详细信息")
                    return
                }
                // allData is cast unchecked to strings. With no images, imgs stays an empty string
                // rather than "[]"; two paths become a JSON array such as ["a.jpg","b.jpg"].
                var list = adapter.allData as List<String>
                var imgs = ""
                if (list.isNotEmpty()) {
                    imgs = Gson().toJson(list)
                }
                // isSubject stays "" until a company item is chosen with OK in the dialog.
                presenter.commit(id, content, imgs, tv_business_type.text.toString(), isSubject)
            }
        })
        adapter.setOnHandleListener(object : ImageGridAdapter.OnHandleListener {
            override fun onClick(position: Int) {
                // Opens the viewer over all grid items, starting at the tapped one.
                ImageBrowser<Any>(context)
                        .setDatas(adapter.allData)
                        .show(position)
            }

            override fun onAdd() {
                // Picks a single image with a crop frame and compression. The result comes back in
                // onActivityResult under request code 101, which must match the when branch there.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        // 单选
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(101)
            }

            override fun onRemove(position: Int) {
                // The remaining-count label is refreshed after each removal and each upload so
                // that it follows adapter.surplus.
                adapter.remove(position)
                tv_img_count.text = "* 您还可以上传" + adapter.surplus + "张图片"
            }
        })

        tv_business_type.setOnClickListener {
            Log.e("devtag", "选择企业类型")

            // A new dialog and adapter are built on each tap, over whatever mCompanyList holds at
            // that moment; inside apply, the local adapter hides the image adapter field.
            var mSelectDialog = BusinessBottomDialogView(this, R.layout.pop_business_bottom_list, false).apply {
                show()
                //获取RecyclerView
                var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                //设置布局管理器为Linear
                recyclerView.layoutManager = LinearLayoutManager(this@AnswerAty)
                //创建适配器
                var adapter = BusinessSelectAdapter(this@AnswerAty, mCompanyList)
                //给RecyclerView填充适配器
                recyclerView.adapter = adapter
                //刷新适配器
                adapter.notifyDataSetChanged()

                // A tapped item is only held here; OK makes it the choice and copies the name into
                // tv_business_type, cancel drops it.
                var pickedName = mCompanyName
                var pickedIsSubject = isSubject
                //设置RecyclerView的条目点击处理监听
                adapter.setOnClickItemLinstener(object : BusinessSelectAdapter.OnClickItemLinstener {
                    override fun OnClickItem(name: String, isSub: String) {

                        pickedName = name
                        pickedIsSubject = isSub
                    }
                })


                findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    dismiss()
                }

                findViewById<TextView>(R.id.tx_ok).setOnClickListener {
                    //处理ok时的逻辑
                    dismiss()
                    mCompanyName = pickedName
                    isSubject = pickedIsSubject
                    // Qualified with the activity so that the label is taken from the activity
                    // layout rather than from the dialog, which is the apply receiver.
                    this@AnswerAty.tv_business_type.text = mCompanyName
                }
            }
        }
    }

    override fun initPresenter(): HelpCollection.AnswerPresenter {
        return HelpCollection.AnswerPresenter()
    }

    /**
     * Posted successfully: the result carries only RESULT_OK with no extras before returning to
     * the caller.
     */
    override fun commit(data: String?) {
        showSuccessMessage("发布成功")
        setResult(Activity.RESULT_OK)
        backHelper.backward()
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
        // data!! throws if the presenter reports success with a null list.
        adapter.addAllToString(data!!)
        tv_img_count.text = "* 您还可以上传" + adapter.surplus + "张图片"
    }

    override fun getAllUserNumber(data: List<UserAllNumberBean>?) {
        if (data != null && data.size > 0) {
            mCompanyList = data
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code is ignored, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    // 图片选择结果回调
                    if (data != null) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Only the first selection is used, which matches PictureConfig.SINGLE.
                        val image = selectList[0]
                        val imagePath = image.compressPath
                        // compressPath is used because the picker was asked to compress, and the
                        // single file is uploaded as a one-item list.
                        var imgFile = File(imagePath)
                        presenter.uploadImage(activity, listOf<File>(imgFile))
                    }
                }
            }
        }
    }
}
