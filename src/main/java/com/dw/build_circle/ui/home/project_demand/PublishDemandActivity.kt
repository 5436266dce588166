/*
 * Screen for creating or editing a project demand. It collects a title, a three-level area, a
 * number of days, a category path with detail rows, up to six images, one video with a cover
 * frame, a company choice and a map location, then saves them through the presenter as a draft or
 * as a published demand. initData reads the intent extras and builds the adapters, and initView
 * starts the presenter loads. initListener wires pickers whose results return to onActivityResult
 * under request codes 0 to 4 and 333. Presenter callbacks write into shared fields such as id,
 * areas, categoryPosition, videoPath and videoFace, and both save buttons read those fields.
 */
package com.dw.build_circle.ui.home.project_demand

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.build_circle.App
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.BusinessSelectAdapter
import com.dw.build_circle.adapter.ImageGridAdapter
import com.dw.build_circle.adapter.home.DemandColumnAdapter
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.ProjectDetailsBean
import com.dw.build_circle.bean.TypeBean
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.bean.UserConfigBean
import com.dw.build_circle.presenter.ProjectDemandCollection
import com.dw.build_circle.ui.map.NewMapActivity
import com.dw.build_circle.ui.mine.realname.RealNameHintAty
import com.dw.build_circle.ui.mine.userinfo.AreaListActivity
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.utils.VideoUtils
import com.dw.build_circle.widget.BusinessBottomDialogView
import com.dw.build_circle.widget.DemandTypeSelector
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.ui.BestWebElement
import com.loper7.base.ui.JSYVideoPlayer
import com.loper7.base.utils.DisplayUtil
import com.loper7.base.utils.HUtil.ValueOf
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.utils.img.ImageUtils
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.loper7.layout.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_publish_demand.*

import java.io.File

class PublishDemandActivity : BaseMvpActivity<ProjectDemandCollection.View, ProjectDemandCollection.Presenter>(),
    ProjectDemandCollection.View {

    /**
     * Holds the demand detail rows as TypeBean items; saving reads getCategoryId and
     * getCategoryPriceJson from it, and DemandTypeSelector gets its rows as the current selection.
     */
    private lateinit var columnAdapter: DemandColumnAdapter
    /**
     * Built with 6 in initData; getSurplus gives the remaining free slots, which limit the gallery
     * picker and fill the hint text.
     */
    private lateinit var imageGridAdapter: ImageGridAdapter
    /**
     * Assigned only in setUserConfig, so reading it before the presenter answers throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configData: UserConfigBean

    private var mTitleBar: TitleBar? = null
    private var mTxlocationValue: TextView? = null
    private var mViewLine: View? = null
    private var mTxBusinessType: TextView? = null
    private var mLlBusinessLayout: LinearLayout? = null
    /**
     * Empty until getAllUserNumber receives a non-empty list; the company dialog builds its
     * adapter from whatever list is here when it opens.
     */
    private var mCompanyList: List<UserAllNumberBean> = ArrayList()
    /**
     * Filled by setDemandType; stays empty until the presenter returns children of the picked
     * category, which the add-row guard checks.
     */
    private var typeBeans: List<TypeBean> = ArrayList()
    /**
     * Comma-separated category path sent as the category argument; for example root "2" with child
     * ids "15" and "37" becomes "2,15,37" in getCategoryPosition.
     */
    private var categoryPosition = ""
    /**
     * Empty means no video; it holds the uploaded path after uploadVideoSuccess or the saved path
     * from a loaded project.
     */
    private var videoPath = ""
    /**
     * Cover image path sent with the video; set by uploadFaceSuccess or from a loaded project,
     * cleared with the video.
     */
    var videoFace = ""
    /**
     * Province, city and county at indexes 0, 1 and 2; the area picker replaces the whole list
     * only when it returns at least three entries.
     */
    private var areas: ArrayList<AreaBean> = ArrayList()
    /**
     * Empty means a new demand; saveSuccess overwrites it with the returned id, so later saves go
     * to the same record.
     */
    private var id = ""
    /**
     * From the "mID" extra, -1 when absent; it drives the adapter and the title and hint texts.
     */
    private var mId = -1
    /**
     * Pending company choice from the dialog; it becomes the label only when OK is pressed.
     */
    private var mCompanyName = ""
    /**
     * Committed subject flag sent with every save; copied from mCompanySubject on OK.
     */
    private var isSubject = ""
    private var mCompanySubject = ""
    /**
     * Filled from the map picker or a loaded project; coordinates stay 0.0 until set, and are then
     * sent as "0.0".
     */
    private var mLocationValue = ""
    private var mLongitude = 0.0
    private var mLatitude = 0.0
    override fun getContentViewId(): Int {
        return R.layout.activity_publish_demand
    }

    override fun initData() {
        mTitleBar = findViewById(R.id.title_bar)
        // A missing intent or extra gives an empty id, which initView treats as a new demand.
        id = intent?.getStringExtra("id") ?: ""

        mId = intent.getIntExtra("mID",-1)
        Log.e("publish_debug","mId: "+mId+"------------"+App.getInstance().home_options_id)
        columnAdapter = DemandColumnAdapter(activity, "请输入需求数量", "待遇（不填：面议）",mId)
        imageGridAdapter = ImageGridAdapter(context, 6)
        // Only "1" to "6" change the texts, so the default -1 leaves the layout's own title and
        // hints.
        showTypeLayout(mId.toString())
    }

    override fun initView() {
        mTxlocationValue = findViewById(R.id.tv_location_city)
        mLlBusinessLayout = findViewById(R.id.ll_business_layout)
        mTxBusinessType = findViewById(R.id.tv_business_type)
        mViewLine = findViewById(R.id.view_line)
        // The company list arrives later in getAllUserNumber, which reveals the business row only
        // if the list is non-empty.
        presenter.getAllUserNumber(1)

        recyclerView_column.layoutManager = LinearLayoutManager(context)
        recyclerView_column.addItemDecoration(
            DividerDecoration(
                context.resources.getColor(R.color.transparent),
                DisplayUtil.dip2px(context, 10f)
            )
        )
        recyclerView_column.adapter = columnAdapter
        gridView_image.adapter = imageGridAdapter
        tv_image_max.text = "* 您还可以上传" + imageGridAdapter.getSurplus() + "张图片"

        // Edit path: setProjectInfo itself calls getUserConfig, so both branches end with the
        // config loaded into columnAdapter.
        if (!TextUtils.isEmpty(id)) {
            presenter.getProjectInfo(id)
        } else {
            presenter.getUserConfig()
        }

        val data = LoginManager.getInstance().getLogin()
        // The dialog appears only when personal_auth is not "2" and there are also no company
        // identity entries; either one alone lets the user stay.
        if (data.getPersonal_auth() != "2" && (LoginManager.getInstance().getLogin().getCompanyIdentity1()==null||data.getCompanyIdentity1().size<=0)) {
            HAlertDialog.Builder(activity)
                .setMessage("实名认证后才能发布内容哦")
                .setCancelButton("我再想想", object : HAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: HAlertDialog?) {
                        // Leaving keeps the user from publishing without authentication.
                        backHelper.backward()
                    }
                })
                .setSubmitButton("立即认证", object : HAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: HAlertDialog?) {
                        // Opens the real-name screen and finishes this one, so returning does not
                        // land on the half-filled form.
                        backHelper.forwardAndFinish(RealNameHintAty::class.java)
                    }
                })
                .setCanceledOnTouchOutside(false)
                .build()
                .show()
        }
    }

    override fun initListener() {
        imageGridAdapter.setOnHandleListener(object : ImageGridAdapter.OnHandleListener {
            // Opens the browser on all current images, starting at the tapped one.
            override fun onClick(position: Int) {
                ImageBrowser<Any>(context)
                    .setDatas(imageGridAdapter.getAllData())
                    .show(position)
            }

            override fun onAdd() {
                // Multi-select limited to the free slots, with compression on; results return
                // under request code 1, where compressPath is read.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(imageGridAdapter.getSurplus())
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(false)
                    .showCropFrame(true)
                    .rotateEnabled(false)
                    .freeStyleCropEnabled(true)
                    .showCropGrid(true)
                    .isDragFrame(true)
                    .hideBottomControls(false)
                    .compress(true)
                    .forResult(1)
            }

            override fun onRemove(position: Int) {
                imageGridAdapter.remove(position)
                tv_image_max.text = "* 您还可以上传" + imageGridAdapter.getSurplus() + "张图片"
            }
        })
        iv_video.setOnClickListener {
            // Single video of 1 to 30 seconds, recorded or picked; the result returns under
            // request code 2.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .videoMaxSecond(30)
                .recordVideoSecond(30)
                .videoMinSecond(1)
                .forResult(2)
        }
        iv_video_start.setOnClickListener { JSYVideoPlayer.start(context, videoPath, "") }
        // Clearing both paths makes later saves send empty video and cover values and restores the
        // upload placeholder.
        btn_remove_video.setOnClickListener {
            videoPath = ""
            videoFace = ""
            ImageLoad.load(context, iv_video, R.mipmap.ic_upload_video)
            iv_video_start.visibility = View.GONE
            btn_remove_video.visibility = View.GONE
        }
        tv_demand_area.setOnClickListener {
            // Area picker result returns under request code 3.
            AreaListActivity.start(backHelper, 3, 3, "1")
        }
        tv_demand_type.setOnClickListener {
            // Category picker with type "demand"; its result returns under request code 4.
            backHelper.builder().setCls(DemandTypeActivity::class.java)
                .addParams("type", "demand")
                .build().forward(4)
        }
        btn_add_column.setOnClickListener {
            // The tag holds the category id set under request code 4; an empty typeBeans list
            // means getDemandType has not delivered children yet.
            if (TextUtils.isEmpty(tv_demand_type.tag as String?)) {
                showWarningMessage("请先选择需求类别")
            } else if (typeBeans.isEmpty()) {
                showWarningMessage("获取数据失败，请重选需求类别后重试")
            } else {
                chooseDemandType()
            }
        }
        btn_submit.setOnClickListener {
            // Publishing requires every detail row to be filled; the draft button skips this
            // check.
            if (columnAdapter.hasNotFilled()) {
                showWarningMessage("请完善需求明细内容")
            } else {
                // Status "2" means publish; the area ids are read from indexes 0 to 2, and the
                // area name sent is that of index 0.
                presenter.saveProject(id,
                    ValueOf(edit_demand_name),
                    if (areas != null && areas!!.size > 0) areas!![0].id else "",
                    if (areas != null && areas!!.size > 0) areas!![1].id else "",
                    if (areas != null && areas!!.size > 0) areas!![2].id else "",
                    ValueOf(edit_demand_days),
                    categoryPosition,
                    columnAdapter.getCategoryId(),
                    columnAdapter.getCategoryPriceJson(),
                    ValueOf(edit_demand_desc),
                    ValueOf(edit_demand_mobile),
                    "2",
                    imageGridAdapter.getDatasJson(),
                    videoPath,
                    videoFace,
                    tv_business_type.text.toString(),
                    isSubject,
                    if (areas != null && areas!!.size > 0) areas!![0].name else "",
                    mLocationValue,
                    mLongitude.toString(),
                    mLatitude.toString()
                )
            }
        }
        btn_cancel.setOnClickListener {
            // Draft (status "1") with no chosen category falls back to the root id plus a comma,
            // so root 3 is sent as "3,"; the area name is sent empty.
            presenter.saveProject(id,
                ValueOf(edit_demand_name),
                if (areas != null && areas!!.size > 0) areas!![0].id else "",
                if (areas != null && areas!!.size > 0) areas!![1].id else "",
                if (areas != null && areas!!.size > 0) areas!![2].id else "",
                ValueOf(edit_demand_days),
                if (TextUtils.isEmpty(categoryPosition)) App.getInstance().home_options_id+"," else categoryPosition,
                columnAdapter.getCategoryId(),
                columnAdapter.getCategoryPriceJson(),
                ValueOf(edit_demand_desc),
                ValueOf(edit_demand_mobile),
                "1",
                imageGridAdapter.getDatasJson(),
                videoPath,
                videoFace,
                tv_business_type.text.toString(),
                isSubject,
                "",
                mLocationValue,
                mLongitude.toString(),
                mLatitude.toString()
            )
        }
        // Each callback shows the current length over 500, for example "42/500".
        edit_demand_desc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                tv_desc_max.text = charSequence?.length.toString() + "/500"
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                tv_desc_max.text = charSequence?.length.toString() + "/500"
            }

            override fun afterTextChanged(editable: Editable?) {
                tv_desc_max.text = editable?.length.toString() + "/500"
            }
        })
        //  选择类型
        tv_business_type.setOnClickListener {
            Log.e("publish_debug","选择企业类型")
            // Tapping an item updates mCompanyName and mCompanySubject. The label and isSubject
            // only change when OK is pressed.
            val dialogView =
                BusinessBottomDialogView(this@PublishDemandActivity, R.layout.pop_business_bottom_list, false)
            dialogView.show()
            val mRecyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(this@PublishDemandActivity)
            // Each time the dialog opens, its adapter is built from the current mCompanyList.
            val adapter = BusinessSelectAdapter(this@PublishDemandActivity, mCompanyList)
            mRecyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
            adapter.setOnClickItemLinstener(object : BusinessSelectAdapter.OnClickItemLinstener {
                override fun OnClickItem(companyName: String, isSub: String) {
                    mCompanyName = companyName
                    mCompanySubject = isSub
                }
            })
            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                dialogView.dismiss()
            }
            // Pressing OK without tapping an item writes the previous mCompanyName, which is "" at
            // first, into the label.
            dialogView.findViewById<TextView>(R.id.tx_ok).setOnClickListener {
                dialogView.dismiss()
                findViewById<TextView>(R.id.tv_business_type).text = mCompanyName
                isSubject = mCompanySubject
            }
        }

        // The map picker result returns under request code 333.
        mTxlocationValue?.setOnClickListener {
            backHelper.forward(NewMapActivity::class.java,333)
        }
    }
        /**
         * The selector shows typeBeans with the current rows preselected. Each returned item whose
         * id matches an existing row is replaced by that row, so its filled number and treatment
         * survive. For example, with row A filled and the choice A and B, A keeps its values and B
         * arrives blank. The adapter is then rebuilt in the returned order.
         */
        private fun chooseDemandType() {
            DemandTypeSelector(activity, typeBeans, columnAdapter.getAllData())
                .setOnSubmitListener(object : DemandTypeSelector.OnSubmitListener {
                    override fun onClick(data: MutableList<TypeBean>) {
                        for (localData in columnAdapter.getAllData()) {
                            for (i in data.indices) {
                                val remoteData = data[i]
                                if (TextUtils.equals(remoteData.id, localData.id)) {
                                    data[i] = localData
                                }
                            }
                        }
                        columnAdapter.clear()
                        columnAdapter.addAll(data)
                    }
                }).show(btn_add_column)
        }

        private fun useOtherPermission(): Array<String> {
            return arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Any result other than RESULT_OK is ignored, so a cancelled picker leaves the form
            // unchanged.
            if (resultCode == Activity.RESULT_OK){
                when (requestCode) {
            333->{
                // Without "LocationValue" the address and its label keep their old values.
                // Missing coordinates default to 0.0.
                mLocationValue=data!!.getStringExtra("LocationValue") ?: mLocationValue
                mLongitude = data.getDoubleExtra("Longitude",0.0)
                mLatitude = data.getDoubleExtra("Latitude",0.0)
                Log.e("publish_debug","详细地址  $mLocationValue-------经度： $mLongitude-------纬度 ：$mLatitude")
                // The label changes only for a non-empty address, so the layout's default text
                // stays otherwise.
                if (!TextUtils.isEmpty(mLocationValue)){
                    findViewById<TextView>(R.id.tv_location_city).text = mLocationValue
                }
            }
            // Code 0 comes back from PublishSuccessActivity, opened by saveSuccess. Type "info"
            // opens the web detail page for the returned id; otherwise the "toProjectList" extra
            // is passed back as "methods". Both cases set RESULT_OK and leave this screen.
            0 -> {
                if (data != null) {
                    val intent = Intent()
                    if (data.getStringExtra("type") == "info") {
                        BestWebElement.getBuilder(context)
                            .setCls(BestWebActivity::class.java)
                            .setUrl("https://app.example/appPage/page1.html#/mine/mineManage/mineManageDetail?id=" + data.getStringExtra(
                                "id"
                            ))
                            .start()
                    } else {
                        intent.putExtra("methods", getIntent().getStringExtra("toProjectList"))
                    }
                    setResult(Activity.RESULT_OK, intent)
                    backHelper.backward()
                }
            }
            1 -> if (data != null) {
                // Compressed copies are uploaded; uploadImageSuccess then adds the returned paths
                // and updates the counter.
                val result = PictureSelector.obtainMultipleResult(data)
                val files: MutableList<File> = ArrayList()
                for (i in result.indices) {
                    val path = result[i].compressPath
                    files.add(File(path))
                }
                presenter.uploadImage(activity, files)
            }
            2 -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // The thumbnail and controls appear at once; the upload paths are set only after
                // compressVideoSuccess and the two upload callbacks return.
                ImageLoad.loadRound(context, iv_video,
                    VideoUtils.getVideoThumbnail(selectList[0].path),R.drawable.ic_default_icon)
                iv_video_start.visibility = View.VISIBLE
                btn_remove_video.visibility = View.VISIBLE
                presenter.compressVideoPath(activity, selectList[0].path)
            }
            3 -> {
                val pickedAreas = data!!.getSerializableExtra("areas") as ArrayList<AreaBean>
                // Fewer than three levels leaves the previous areas and label as they were.
                if (pickedAreas != null && pickedAreas.size >= 3) {
                    tv_demand_area.text =
                        pickedAreas[0].name + "-" + pickedAreas[1].name + "-" + pickedAreas[2].name
                    areas = pickedAreas
                }
            }
            4 -> {
                // The picker must supply categoryPosition, otherwise !! throws.
                categoryPosition = data!!.getStringExtra("categoryPosition")!!
                Log.e("publish_debug","categoryPosition $categoryPosition")
                val pickedType = data.getSerializableExtra("type") as TypeBean
                tv_demand_type.text = pickedType.name
                tv_demand_type.tag=pickedType.id
                // Old rows are dropped because they belong to the previous category; setDemandType
                // then opens the selector with the new children.
                columnAdapter.clear()
                presenter.getDemandType(3, "1", tv_demand_type.tag as String)
            }
                }
            }
        }

        override fun initPresenter(): ProjectDemandCollection.Presenter {
            return ProjectDemandCollection.Presenter()
        }

        override fun setProjectInfo(data: ProjectDetailsBean) {
            presenter.getUserConfig()
            columnAdapter.clear()
            val categoryId = data.categoryId

            if(!TextUtils.isEmpty(categoryId)){
                    App.getInstance().home_options_id = categoryId
                showTypeLayout(categoryId)
                columnAdapter.setRootCategoryId(Integer.parseInt(categoryId))
                }
            if (!TextUtils.isEmpty(data.title))
                edit_demand_name.setText(data.title)
            if (!TextUtils.isEmpty(data.provinceName) && !TextUtils.isEmpty(data.cityName) && !TextUtils.isEmpty(
                    data.countyName
                )
            ) {
                tv_demand_area.text = data.provinceName + "-" + data.cityName + "-" + data.countyName
            }
            // Blank ids become "", so saving sends empty ids instead of null for missing levels.
            areas!!.add(
                AreaBean(
                    if (TextUtils.isEmpty(data.provinceId)) "" else data.provinceId,
                    data.provinceName
                )
            )
            areas!!.add(
                AreaBean(
                    if (TextUtils.isEmpty(data.cityId)) "" else data.cityId,
                    data.cityName
                )
            )
            areas!!.add(
                AreaBean(
                    if (TextUtils.isEmpty(data.countyId)) "" else data.countyId,
                    data.countyName
                )
            )
            data.constructionPeriod
            // A period of zero or less leaves the days field empty.
            if (data.constructionPeriod > 0) {
                edit_demand_days.setText(data.constructionPeriod.toString())
            }

            if (data.categoryIds!=null){
                // Without categoryIds the path is only the root id from home_options_id, with no
                // trailing comma.
                categoryPosition = getCategoryPosition(data)
            }else{
                categoryPosition = App.getInstance().home_options_id

            }

            // The deepest category id becomes the tag, which the add-row button later checks.
            if (data.categoryIds != null && data.categoryIds.size > 0) {
                tv_demand_type.text = data.categoryIds[data.categoryIds.size - 1].name
                tv_demand_type.tag = data.categoryIds[data.categoryIds.size - 1].id
            }

            edit_demand_desc.setText(data.descrition)
            imageGridAdapter.addAllToString(data.imageList)
            edit_demand_mobile.setText(data.tel)
            if (!TextUtils.isEmpty(data.video)) {
                ImageLoad.loadRound(context, iv_video, data.cover,R.drawable.ic_default_icon)
                btn_remove_video.visibility = View.VISIBLE
                iv_video_start.visibility = View.VISIBLE
                videoPath = data.video
                videoFace = data.cover
            }

            if (data.categoryPrice != null && data.categoryPrice.size > 0) {
                for (item in data.categoryPrice) {
                    val typeBean = TypeBean(item.id, item.name)
                    typeBean.number=item.number
                    typeBean.number_unit=item.n_unit
                    typeBean.treatment=item.price
                    typeBean.treatment_unit=item.p_unit
                    columnAdapter.add(typeBean)
                }
            }

            // Only a non-empty address replaces the location label and value.
            if (!TextUtils.isEmpty(data.address)) {
                mLocationValue = data.address
                findViewById<TextView>(R.id.tv_location_city).text = data.address
            }

            if (!TextUtils.isEmpty(data.longitude)) {
                mLongitude = data.longitude!!.toDouble()
            }
            if (!TextUtils.isEmpty(data.latitude)) {
                mLatitude = data.latitude!!.toDouble()
            }
        }

    /**
     * Keys "1" to "6" each pick a title, two hints and the add-button text; any other value,
     * including "-1" or null, changes nothing.
     */
    private fun showTypeLayout(mCategoryId: String?) {
        when (mCategoryId) {
            "1" -> {
                mTitleBar!!.setTitleText("项目需求发布-人员")
                edit_demand_name.hint = "比如：xx项目招xx人"
                tv_demand_type.hint = "请选择需要人员的类别"
                btn_add_column.text = "请添加人员"
            }
            "2" -> {
                mTitleBar!!.setTitleText("项目需求发布-工人")
                edit_demand_name.hint = "比如：xx项目招xx工"
                tv_demand_type.hint = "请选择需要工人的类别"
                btn_add_column.text = "请添加工人"
            }
            "3" -> {
                mTitleBar!!.setTitleText("项目需求发布-机械设备")
                edit_demand_name.hint = "比如：xx项目租用/采购xx设备"
                tv_demand_type.hint = "请选择需要设备的方式"
                btn_add_column.text = "请添加设备"
            }
            "4" -> {
                mTitleBar!!.setTitleText("项目需求发布-设施")
                edit_demand_name.hint = "比如：xx项目租用/采购xx设施"
                tv_demand_type.hint = "请选择需要设施的方式"
                btn_add_column.text = "请添加设施"
            }
            "5" -> {
                mTitleBar!!.setTitleText("项目需求发布-材料")
                edit_demand_name.hint = "比如：xx项目采购xx材料"
                tv_demand_type.hint = "请选择需要材料的方式"
                btn_add_column.text = "请添加材料"
            }
            "6" -> {
                mTitleBar!!.setTitleText("项目需求发布-公司")
                edit_demand_name.hint = "比如：xx项目找xx公司合作"
                tv_demand_type.hint = "请选择需要公司的类别"
                btn_add_column.text = "请添加资质"
            }
        }
    }

    override fun setUserConfig(data: UserConfigBean?) {
            // A null config throws here because of !!.
            configData = data!!
            columnAdapter.setConfigBean(configData)
        }

        override fun setDemandType(level: Int, data: List<TypeBean>?) {
            // Storing the list and opening the selector at once means picking a category under
            // request code 4 leads straight to choosing rows.
            typeBeans = data!!
            chooseDemandType()
        }

        override fun uploadImageSuccess(data: List<String>?) {
            // The counter is refreshed because the added images reduce getSurplus.
            imageGridAdapter.addAllToString(data)
            tv_image_max.text = "* 您还可以上传" + imageGridAdapter.getSurplus() + "张图片"
        }

        override fun uploadFaceSuccess(data: List<String>?) {
            // Only the first returned path becomes the cover; an empty or null result leaves
            // videoFace unchanged.
            if (data != null && data.isNotEmpty()) {
                videoFace = data[0]
            }
        }

        /**
         * Starts the video upload, then takes a frame with MediaMetadataRetriever, saves it as a
         * jpg named after the current milliseconds, and uploads it as the cover. The local
         * videoFace is only the file path; the field changes when uploadFaceSuccess arrives. The
         * two uploads answer separately, so a save made before both return sends the earlier
         * paths.
         */
        override fun compressVideoSuccess(videoPath: String?) {
            presenter.uploadVideo(activity, videoPath)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            val bitmap = retriever.frameAtTime
            retriever.release()
            val videoFace = ImageUtils.saveCroppedImage(bitmap, "${System.currentTimeMillis()}.jpg")
            val files = ArrayList<File>()
            files.add(File(videoFace))
            presenter.uploadFace(activity, files)
        }

        override fun uploadVideoSuccess(path: String?) {
            // A null path throws here because of !!.
            videoPath = path!!
        }

        override fun saveSuccess(status: String, data: String) {
            // Keeping the returned id makes a later draft or publish update this record instead of
            // creating a new one.
            id = data
            when (status) {
                "1" -> showMessage("已存为草稿")
                "2" -> backHelper.builder().setCls(PublishSuccessActivity::class.java)
                    .addParams("id", data)
                    .build().forward(0)
            }
        }

    override fun getAllUserNumber(data: List<UserAllNumberBean>?) {
        // The business row and its divider appear only with at least one company, so an empty or
        // null list keeps them hidden.
        if (data != null && data.size > 0) {
            mLlBusinessLayout!!.visibility = View.VISIBLE
            mCompanyList = data
            mViewLine!!.visibility = View.VISIBLE
        }
    }

    /**
     * Joins the root categoryId with at most the first two categoryIds; deeper entries are
     * ignored. For example, root "2" with ids "15", "37" and "40" gives "2,15,37", and with no
     * entries it gives "2".
     */
    private fun getCategoryPosition(data:ProjectDetailsBean):String{
        return if (data.categoryIds.size<1){
            "${data.categoryId}"
        }else
            if (data.categoryIds.size<2){
                data.categoryId+","+data.categoryIds[0].id
            }else{
                data.categoryId+","+data.categoryIds[0].id+","+data.categoryIds[1].id
            }
    }
}
