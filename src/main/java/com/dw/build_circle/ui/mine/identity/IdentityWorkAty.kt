/*
 * Lets the user edit a list of project performance rows, attach up to three images to each row,
 * pick a two-level category, and submit the whole list as JSON through the presenter. initData
 * reads the launch extras, seeds the list with one empty row when none is passed, builds the
 * adapter over that same list and asks the presenter for categories. initView and initListener
 * both use that adapter, so initData has to run first. Categories arrive in categoryList and fill
 * the two picker lists, image uploads come back in uploadImageSuccess keyed by row index, and a
 * successful submit returns RESULT_OK and closes the screen. With isSoon set the screen is
 * read-only: the add controls are hidden, and adding images or deleting rows does nothing.
 */
package com.dw.build_circle.ui.mine.identity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dw.build_circle.R
import com.dw.build_circle.adapter.mine.IdentityWorkAdapter
import com.dw.build_circle.bean.IdentityWorkBean
import com.dw.build_circle.bean.NewCompanyWorkBean
import com.dw.build_circle.presenter.IdentityCollection
import com.google.gson.Gson
import com.loper7.layout.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import java.io.File

/**
 * 录入我的项目业绩
 */
class IdentityWorkAty : BaseMvpActivity<IdentityCollection.IdentityWorkView, IdentityCollection.IdentityWorkPresenter>(),
    IdentityCollection.IdentityWorkView {
    /**
     * Rebuilt on every category click and kept in a field so the custom layout's buttons can reach
     * the current picker to return data and dismiss it.
     */
    private  var pvOptions: OptionsPickerView<Any>? = null// 条件选择器
    override fun getContentViewId(): Int {
        return R.layout.activity_identity_work
    }

    /**
     * When true, the title is the bare name, every row must have a category, and commit goes to
     * commitCompanyWork instead of commitWork.
     */
    var isCompany = false
    var isSoon = false
    override fun initData() {
        isCompany = intent.getBooleanExtra("isCompany", false)
        if (intent.getStringExtra("id") != null){
            id = intent.getStringExtra("id")
        }
        name = intent.getStringExtra("name")
        isSoon = intent.getBooleanExtra("isSoon", false)
        if (intent.getStringExtra("CompanyId") != null){
            CompanyId = intent.getStringExtra("CompanyId")
        }
        Log.e("tanyi","isSoon "+isSoon)
        // Without a passed list, the screen starts with one blank row so there is always something
        // to fill in.
        if (intent.getSerializableExtra("list") == null){
            list = ArrayList()
            list.add(IdentityWorkBean())
        }else{
            list = intent.getSerializableExtra("list") as ArrayList<IdentityWorkBean>
        }
        // The adapter holds this same list instance, so later changes go straight to the list,
        // followed by notifyDataSetChanged.
        adapter = IdentityWorkAdapter(list,activity,isSoon,isCompany)
        if (isSoon){
            findViewById<TextView>(R.id.tv_add).visibility = View.GONE
            findViewById<TitleBar>(R.id.titleBar).setMenuText("")
            findViewById<TextView>(R.id.tv_add_identity).visibility = View.GONE
        }
        // The request is asynchronous. Until categoryList runs, both option lists are empty, so
        // the picker shows no wheels and a selection changes nothing.
        presenter.getCategoryList()
    }

    override fun initView() {
        if (isCompany){
            findViewById<TitleBar>(R.id.titleBar).setTitleText(name)
        }else{
            findViewById<TitleBar>(R.id.titleBar).setTitleText(name+"-业绩维护")
        }
        val listView = findViewById<ListView>(R.id.list_view)
        listView.adapter = adapter
    }

    lateinit var list:ArrayList<IdentityWorkBean>
    lateinit var adapter : IdentityWorkAdapter
    /**
     * Sent to commitWork. It keeps "1" unless the intent carries an "id" extra.
     */
    var id : String = "1"
    var name  =""
    var CompanyId = ""
    override fun initListener() {
        findViewById<TextView>(R.id.tv_add).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                commit()
            }
        })
        findViewById<TextView>(R.id.tv_add_identity).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Appends a blank row. It is checked only on submit.
                list.add(IdentityWorkBean())
                adapter.notifyDataSetChanged()
            }
        })
        adapter.setClick(object : IdentityWorkAdapter.MyClick{
            override fun addImg(position: Int) {
                if(isSoon)return
                // The row position doubles as the request code, so onActivityResult knows which
                // row the chosen images belong to. The limit comes from getSurplus, which caps
                // each row at three images.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(getSurplus(position))
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(false)
                    .showCropFrame(true)
                    .rotateEnabled(false)//是否旋转
                    .freeStyleCropEnabled(true)//自由选择裁剪框
                    .showCropGrid(true)
                    .isDragFrame(true)
                    .hideBottomControls(false)
                    .compress(true)
                    .forResult(position)//结果回调onActivityResult code
            }

            override fun delete(position: Int) {
                if(isSoon)return
                // Removes the row itself. Rows below it shift up one index.
                list.removeAt(position)
                adapter.notifyDataSetChanged()
            }

            override fun remove(position: Int, imgPosition: Int) {

            }

            /**
             * 改变类别
             */
            override fun onCLickWorkType(position: Int,achCategoryId: String) {
                val options1 = selectIndex(1, if (TextUtils.isEmpty(achCategoryId)) "-1" else achCategoryId.split("-")[0])
                val options2 = selectIndex(2, if (TextUtils.isEmpty(achCategoryId)) "-1" else achCategoryId.split("-")[1])
                // 弹出选择器
                pvOptions = OptionsPickerBuilder(
                    context,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        //返回的分别是三个级别的选中位置
                        val opt1tx: String = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                        val opt2tx: String = if (options2Items.size > 0) options2Items[option2].pickerViewText else ""
                        Log.e("tanyi", "当前类别1 $opt1tx" + "-----类别2：" + opt2tx)
                        // The row index is checked because the list may have changed while the
                        // picker was open. With no categories loaded there is nothing to choose,
                        // so the row keeps its category.
                        if (position >= 0 && position < list.size && options1Items.size > 0 && options2Items.size > 0) {
                            // The display text and the id pair use the same dash-joined format
                            // that onCLickWorkType splits on the next open.
                            list[position].achCategory = "$opt1tx-$opt2tx"
                            list[position].achCategoryId = (options1Items[options1].id + "-" + options2Items[option2].id)
                            adapter.notifyDataSetChanged()
                        }
                    })
                    .isDialog(true)
                    .setLayoutRes(R.layout.yeji_pickerview_layout,
                        CustomListener { v ->
                            val tvSubmit = v!!.findViewById<TextView>(R.id.tx_pick_ok)
                            val tvCancel = v.findViewById<TextView>(R.id.tx_pick_cancel)
                            //确定按钮
                            tvSubmit.setOnClickListener {
                                Log.e("tanyi", "确定 ")
                                // The custom layout replaces the picker's own buttons, so
                                // returnData has to be called here to fire the
                                // OnOptionsSelectListener above. Only then is the dialog
                                // dismissed.
                                pvOptions!!.returnData()
                                pvOptions!!.dismiss()
                            }

                            //取消按钮
                            tvCancel.setOnClickListener { pvOptions!!.dismiss() }
                        })
                    .setSelectOptions(if (options1 <= -1) 0 else options1, if (options2 <= -1) 0 else options2
                    )
                    .setTextColorCenter(Color.parseColor("#EE5454"))
                    .setLineSpacingMultiplier(2f)
                    .isAlphaGradient(true)
                    .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener{
                        override fun onOptionsSelectChanged(opt1: Int, opt2: Int, opt3: Int) {
                            //返回的分别是三个级别的选中位置
                            val opt1tx: String = if (options1Items.size > 0) options1Items[opt1].pickerViewText else ""
                            Log.e("tanyi", "OnOptionsSelectChangeListener :$opt1tx------")
                        }
                    }).build<Any>()
                // The two wheels are not linked: the second wheel lists every type "2" category
                // whatever is chosen in the first. The null third list leaves only two wheels.
                pvOptions!!.setNPicker(options1Items, options2Items, null)
                val dialog = pvOptions!!.dialog
                // Pins the dialog to the bottom at full screen width with a slide animation.
                val dialogWindow = dialog.window
                dialogWindow!!.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.bottom_animStyle) //添加动画
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
                dialogWindow.attributes = lp
                pvOptions!!.show()
            }

        })
    }

    override fun initPresenter(): IdentityCollection.IdentityWorkPresenter {
        return IdentityCollection.IdentityWorkPresenter()
    }

    /**
     * 成功返回集合
     */
    override fun uploadImageSuccess(data: List<String>?, position: Int) {
        if (data != null) {
            // getSurplus runs before the gallery opens and replaces a null imgs with an empty
            // list, so the uploaded URLs have a list to be appended to.
            list[position].imgs.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun commitWork(data: String?) {
        showSuccessMessage(data)
        // RESULT_OK tells the launching screen that the submit succeeded.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private var options1Items = ArrayList<NewCompanyWorkBean>()
    private var options2Items = ArrayList<NewCompanyWorkBean>()
    override fun categoryList(categoryList: ArrayList<NewCompanyWorkBean>?) {
        // Both lists are cleared first so a repeated response does not duplicate entries. A null
        // or empty response leaves both lists empty.
        options1Items.clear()
        options2Items.clear()
        if (categoryList != null && categoryList.size > 0){
            Log.e("tanyi","业绩总长度 ${categoryList.size}")
            for (i in categoryList.indices){
                // Entries whose type is neither "1" nor "2" are dropped.
                if("1" == categoryList[i].type){
                    options1Items.add(categoryList[i])
                }else if ("2" == categoryList[i].type){
                    options2Items.add(categoryList[i])
                }
            }
            Log.e("tanyi","一级业绩总长度 ${options1Items.size}")
            Log.e("tanyi","二级业绩总长度 ${options2Items.size}")
        }
    }

    /**
     * Returns how many more images the row may take, out of three. A row with 2 images gives 1,
     * and a row with 4 gives 0. A null imgs is replaced with an empty list and gives 3.
     */
    fun getSurplus(position:Int):Int{
        if(list[position].imgs == null){
            list[position].imgs = ArrayList()
            return 3
        }
        return if(3 - list[position].imgs.size > 0) 3 - list[position].imgs.size else 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled gallery does nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val files: MutableList<File> = java.util.ArrayList()
                    for (i in selectList.indices) {
                        // compressPath is used because the selector was opened with
                        // compress(true).
                        files.add(File(selectList[i].compressPath))
                    }
                    // requestCode is passed on as the row position, so uploadImageSuccess adds the
                    // images to the row that opened the gallery.
                    presenter.uploadImage(activity, files, requestCode)
                }
            }
        }
    }

    fun commit() {
        // Stops at the first invalid row and names it by its 1-based index. For example, a blank
        // name in the second row shows the message for row 2. A name is always required, but a
        // category only when isCompany is set.
        for (i in list.indices){
            if (TextUtils.isEmpty(list[i].name)){
                showWarningMessage("请输入业绩${i+1}的项目名称")
                return
            }
            if (isCompany && TextUtils.isEmpty(list[i].achCategoryId)){
                showWarningMessage("请输入业绩${i+1}的项目类别")
                return
            }
        }
        if (isCompany){
            val gson = Gson()
            // The company path submits only the JSON and CompanyId. The id field is not sent.
            presenter.commitCompanyWork(gson.toJson(list),CompanyId)
            return
        }
        val gson = Gson()
        presenter.commitWork(id,gson.toJson(list),CompanyId)
    }

    /**
     * Returns the index in options1Items (level 1) or options2Items (any other level) whose id equals
     * the given id. It returns 0 when the id is "-1", the list is empty or nothing matches, so it
     * never returns a negative index.
     */
    private fun selectIndex(level:Int,id:String):Int{
        if (1 == level){
            if ("-1" != id && options1Items.size>0){
                val size = options1Items.size
                for (i in 0 until size) {
                    if (id == options1Items[i].id) {
                        return i
                    }
                }
            }
        }else{
            if ("-1" != id && options2Items.size>0){
                val size = options2Items.size
                for (i in 0 until size) {
                    if (id == options2Items[i].id) {
                        return i
                    }
                }
            }
        }
        return 0
    }
}
