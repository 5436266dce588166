/*
 * Runs a form that creates or edits a service listing and saves it through the
 * ProjectServiceCollection presenter, either as a draft or as a published entry. initData reads
 * the "id" and "mID" extras. initView then either loads an existing service, whose callback
 * setServiceInfo fills every field and requests the user config, or requests the config directly;
 * it also loads the user's companies. Picker screens for area, category, map location, images and
 * video report back through onActivityResult by request code, while presenter callbacks write
 * uploads and lookups into shared fields such as areas, categoryPosition, typeBeans, videoPath and
 * videoFace. Both save buttons read those fields at click time.
 */
package com.dw.build_circle.ui.home.project_service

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
import android.widget.TextView
import com.dw.build_circle.App
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.BusinessSelectAdapter
import com.dw.build_circle.adapter.ImageGridAdapter
import com.dw.build_circle.adapter.home.DemandColumnAdapter
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.ServiceDetailsBean
import com.dw.build_circle.bean.TypeBean
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.bean.UserConfigBean
import com.dw.build_circle.presenter.ProjectServiceCollection
import com.dw.build_circle.ui.home.project_demand.DemandTypeActivity
import com.dw.build_circle.ui.home.project_demand.PublishSuccessActivity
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
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.utils.img.ImageUtils
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.loper7.layout.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_publish_service.*
import java.io.File
import java.util.ArrayList

/**
 * 描述：发布服务
 */
class PublishServiceActivity : BaseMvpActivity<ProjectServiceCollection.View, ProjectServiceCollection.Presenter>(), ProjectServiceCollection.View {

    /**
     * Holds the service detail rows; save sends its categoryId and categoryPriceJson, and its
     * allData preselects items in the type selector.
     */
    private lateinit var columnAdapter: DemandColumnAdapter
    private lateinit var imageGridAdapter: ImageGridAdapter
    /**
     * Assigned only in setUserConfig, which passes it on to columnAdapter.
     */
    private lateinit var configData: UserConfigBean
    private var mTitleBar: TitleBar? = null
    /**
     * Coordinates come from the map screen (request 333) or the loaded service, and save sends
     * them as strings, so "0.0" goes out when none was set.
     */
    private var mLatitude = 0.0
    private var mLongitude = 0.0
    /**
     * Child types of the chosen category, filled by setDemandType; btn_add_column will not open
     * the selector while this is empty.
     */
    private var typeBeans = listOf<TypeBean>()
    /**
     * Comma-joined category path sent on save, taken from the "categoryPosition" extra of request
     * 4 or built by getCategoryPosition, e.g. "3,12,45".
     */
    private var categoryPosition = ""
    /**
     * Holds the path returned by uploadVideoSuccess, or the stored video when editing; "" means no
     * video and is what save sends then.
     */
    private var videoPath = ""
    var videoFace = ""
    /**
     * Province, city and county in that order; both save buttons read indexes 0 to 2 whenever the
     * list is non-empty.
     */
    private var areas = ArrayList<AreaBean>()
    /**
     * Empty for a new service; saveSuccess stores the returned id here so later saves pass it to
     * saveProject.
     */
    private var id = ""
    private var mCompanyList = listOf<UserAllNumberBean>()
    private var mCompanyName = ""
    /**
     * Set from the company dialog and sent on save next to the company label text.
     */
    private var isSubject = ""
    /**
     * Service kind from the "mID" extra, -1 when absent; -1 matches no branch of showTypeLayout
     * and is also handed to the detail adapter.
     */
    private var mId = -1
    /**
     * Address text from the map screen or the loaded service, sent on save.
     */
    private var mLocationValue = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_publish_service
    }

    override fun initData() {
        mTitleBar = findViewById(R.id.titleBar)
        id = intent?.getStringExtra("id") ?: ""
        mId = intent!!.getIntExtra("mID", -1)
        // The two hint texts and mId go to each detail row; both adapters are built here and
        // attached to their views in initView.
        columnAdapter = DemandColumnAdapter(activity, "请输入您提供数量", "期望待遇（不填：面议）",mId)
        imageGridAdapter = ImageGridAdapter(context, 6)
        showTypeLayout(mId.toString())
    }
 /**
  * Sets the title, name hint, type hint and add-button text for kinds "1" to "6"; kinds "3", "4"
  * and "5" also change the area hint. Any other value leaves the layout's own texts. It runs with
  * mId from initData and again with the loaded categoryId from setServiceInfo, so the second call
  * overrides the first.
  */
 private fun showTypeLayout(data:String){
        when(data){
            "1" ->{
                mTitleBar!!.setTitleText("人员服务发布")
                edit_demand_name.hint="比如：求xx(类型)项目xx工作"
                tv_demand_type.hint="请选择提供人员服务的类别"
                btn_add_column.text = "请添加人员"
            }
            "2" ->{
                mTitleBar!!.setTitleText("工人服务发布")
                edit_demand_name.hint="比如：求xx(类型)项目xx活"
                tv_demand_type.hint="请选择提供工人服务的类别"
                btn_add_column.text = "请添加工种"
            }
            "3" ->{
                mTitleBar!!.setTitleText("设备服务发布")
                edit_demand_name.hint="比如：出租/出售xxx设备"
                tv_demand_type.hint="请选择提供设备服务的方式"
                btn_add_column.text = "请添加设备"
                tv_demand_area.hint="请选择服务地区"

            }
            "4" ->{
                mTitleBar!!.setTitleText("设施服务发布")
                edit_demand_name.hint="比如：出租/出售xxx设施"
                tv_demand_type.hint="请选择提供设施服务的方式"
                btn_add_column.text = "请添加设施"
                tv_demand_area.hint="请选择服务地区"
            }
            "5" ->{
                mTitleBar!!.setTitleText("材料服务发布")
                edit_demand_name.hint="比如：出售xxx材料"
                tv_demand_type.hint="请选择提供材料服务的方式"
                btn_add_column.text = "请添加材料"
                tv_demand_area.hint="请选择服务地区"
            }
            "6" ->{
                mTitleBar!!.setTitleText("公司服务发布")
                edit_demand_name.hint="比如：求xx(类型)项目业务"
                tv_demand_type.hint="请选择提供公司服务的类别"
                btn_add_column.text = "请添加资质"
            }
        }
 }
    override fun initView() {
        recyclerView_column.layoutManager = LinearLayoutManager(context)
        recyclerView_column.addItemDecoration(DividerDecoration(context.resources.getColor(R.color.transparent), DisplayUtil.dip2px(context, 10f)))
        recyclerView_column.adapter = columnAdapter
        gridView_image.adapter = imageGridAdapter
        // surplus is the number of images the grid can still take; this label is rewritten after
        // every removal and upload.
        tv_image_max.text = "* 您还可以上传${imageGridAdapter.surplus}张图片"

        if (!TextUtils.isEmpty(id)) {
            // When editing, the user config is requested later by setServiceInfo, after the
            // details arrive.
            presenter.getServiceInfo(id)
        } else {

            presenter.getUserConfig()
        }
        // The reply lands in getAllUserNumber, which shows the company picker only for a non-empty
        // list.
        presenter.getAllUserNumber(1)
        // The dialog appears only when personal_auth is not "2" and companyIdentity1 is null or
        // empty. It cannot be closed by touching outside, so the user must either leave the screen
        // or go to verification, which finishes this one.
        if (!LoginManager.getInstance().login.personal_auth.equals("2") && (LoginManager.getInstance().login.companyIdentity1 == null||LoginManager.getInstance().login.companyIdentity1.size<=0  )) {

            HAlertDialog.Builder(activity)
                    .setMessage("实名认证后才能发布内容哦")
                    .setCancelButton("我再想想") {
                        backHelper.backward()
                    }.setSubmitButton("立即认证") {
                        backHelper.forwardAndFinish(RealNameHintAty::class.java)
            }.setCanceledOnTouchOutside(false)
                    .build().show()

        }
    }


    override fun initListener() {
        imageGridAdapter.setOnHandleListener(object : ImageGridAdapter.OnHandleListener {
            override fun onAdd() {
                // The selection limit is the grid's remaining capacity; the picker compresses the
                // images and branch 1 of onActivityResult uploads the compressed files.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(imageGridAdapter.surplus)
                        .previewImage(true)//是否可预览图片
                        .isCamera(true)//是否显示拍照按钮
                        .enableCrop(false)//是否裁剪
                        .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .rotateEnabled(false)//裁剪是否可旋转图片
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .showCropGrid(true)//是否显示裁剪网格
                        .isDragFrame(true) // 是否可拖动裁剪框(固定)
                        .hideBottomControls(false)//是否隐藏uCrop工具栏
                        .compress(true)
                        .forResult(1)
            }

            override fun onRemove(position: Int) {
                // Removal raises surplus, so the remaining-count label must be rewritten.
                imageGridAdapter.remove(position)
                tv_image_max.text = "* 您还可以上传${imageGridAdapter.surplus}张图片"
            }

            override fun onClick(position: Int) {
                ImageBrowser<Any>(context)
                        .setDatas(imageGridAdapter.allData)
                        .show(position)
            }

        })
        // Allows one video of 1 to 30 seconds; the result arrives under request code 2.
        iv_video.setOnClickListener {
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
        iv_video_start.setOnClickListener {
            // Plays whatever videoPath holds at the moment of the click.
            JSYVideoPlayer.start(context, videoPath, "")
        }
        btn_remove_video.setOnClickListener {
            // Clearing both the path and the cover makes later saves send empty video fields.
            videoPath = ""
            videoFace = ""
            ImageLoad.load(context, iv_video, R.mipmap.ic_upload_video)
            iv_video_start.visibility = View.GONE
            btn_remove_video.visibility = View.GONE
        }
        tv_demand_area.setOnClickListener {
            // The picked areas come back to branch 3 of onActivityResult.
            AreaListActivity.start(backHelper, 3, 3, "3")
        }
        tv_demand_type.setOnClickListener {
            // The chosen category returns under request code 4, which then loads its child types.
            backHelper.builder().setCls(DemandTypeActivity::class.java)
                    .addParams("type", "service")
                    .build().forward(4)
        }
        btn_add_column.setOnClickListener {
            // The tag holds the chosen type id, set by request 4 or setServiceInfo; an empty tag
            // means no type has been chosen.
            if (TextUtils.isEmpty(tv_demand_type.tag as CharSequence?)) {
                showWarningMessage("请先选择服务类别")
                return@setOnClickListener
            }
            if (typeBeans.isEmpty()) {
                showWarningMessage("获取数据失败，请重选服务类别后重试")
                return@setOnClickListener
            }
            chooseDemandType()
        }
        tv_business_type_service.setOnClickListener {
            Log.e("dev_log", "选择企业类型")
            val mContext = this
            // The dialog lists mCompanyList, which getAllUserNumber fills.
            val dialogView = BusinessBottomDialogView(mContext, R.layout.pop_business_bottom_list, false)
            dialogView.show()
            val mRecyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)      // 列表View
            mRecyclerView.layoutManager = LinearLayoutManager(mContext)                  // 设置 layoutManager
            val mData                   = mCompanyList                                   // 获取数据
            val mBusinessListAdapter    = BusinessSelectAdapter(mContext, mData)    // 创建Adapter
            mRecyclerView.adapter = mBusinessListAdapter                      //设置Adapter
            mBusinessListAdapter.notifyDataSetChanged()
            // The name and is-subject flag are captured on every item click. The text view shows the
            // name only when OK is pressed.
            mBusinessListAdapter.setOnClickItemLinstener(object : BusinessSelectAdapter.OnClickItemLinstener{
                override fun OnClickItem(name: String, isSub: String) {
                    mCompanyName = name
                    isSubject = isSub
                }

            })
            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                // 取消
                dialogView.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.tx_ok).setOnClickListener {
                // 确定，数据回显
                dialogView.dismiss()
                tv_business_type_service.text = mCompanyName
            }

        }

        btn_submit.setOnClickListener {
            // Publishing sends status "2" and needs every detail row filled. The three area ids
            // are read from areas in province, city, county order, and the province name is sent
            // as well.
            if (columnAdapter.hasNotFilled()) {
                showWarningMessage("请完善服务明细内容")
                return@setOnClickListener
            }
            presenter.saveProject(id,
                    HUtil.ValueOf(edit_demand_name),
                    if (areas.size > 0) areas[0].id else "",
                    if (areas.size > 0) areas[1].id else "",
                    if (areas.size > 0) areas[2].id else "",
                    categoryPosition,
                    columnAdapter.categoryId,
                    columnAdapter.categoryPriceJson,
                    HUtil.ValueOf(edit_demand_desc),
                    HUtil.ValueOf(edit_demand_mobile),
                    "2",
                    imageGridAdapter.datasJson,
                    videoPath,
                    videoFace,
                    tv_business_type_service.text.toString(),
                    isSubject,
                    if (areas.size > 0) areas[0].name else "",
                    mLocationValue,
                    "$mLongitude",
                    "$mLatitude")
        }
        btn_cancel.setOnClickListener {
            // Saving as a draft sends status "1", skips the detail check and sends no area name.
            // With no category chosen, the path falls back to the global home_options_id plus a
            // trailing comma, e.g. "6,".
            val draftCategoryPosition = if (TextUtils.isEmpty(categoryPosition)) App.getInstance().home_options_id + "," else categoryPosition
            presenter.saveProject(id,
                    HUtil.ValueOf(edit_demand_name),
                    if (areas.size > 0) areas[0].id else "",
                    if (areas.size > 0) areas[1].id else "",
                    if (areas.size > 0) areas[2].id else "",
                    draftCategoryPosition,
                    columnAdapter.categoryId,
                    columnAdapter.categoryPriceJson,
                    HUtil.ValueOf(edit_demand_desc),
                    HUtil.ValueOf(edit_demand_mobile),
                    "1",
                    imageGridAdapter.datasJson,
                    videoPath,
                    videoFace,
                    tv_business_type_service.text.toString(),
                    isSubject,
                    "",
                    mLocationValue,
                    "$mLongitude",
                    "$mLatitude")
        }

        // All three callbacks write the same counter; the later callbacks overwrite what
        // beforeTextChanged wrote, so it shows the new length after each edit, e.g. "12/500".
        edit_demand_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_desc_max.text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tv_desc_max.text = "${s?.length}/500"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_desc_max.text = "${s?.length}/500"
            }

        })
        tv_location_service_city.setOnClickListener {
            // The map screen returns address and coordinates under request code 333.
            backHelper.forward(NewMapActivity::class.java, 333)
        }

    }

    /**
     * Opens the selector over typeBeans with the current rows passed in. Returned items whose id
     * matches an existing row are swapped for that row, and rows not returned are dropped.
     * Example: rows A (number 5) and B, selection A and C, gives rows A (number 5) and C.
     */
    private fun chooseDemandType() {
        DemandTypeSelector(activity, typeBeans, columnAdapter.allData).setOnSubmitListener { list ->
            // keep the already filled details of items that stay selected
            for (localData in columnAdapter.allData) {
                for (j in list.indices) {
                    if (TextUtils.equals(list[j].id, localData.id)) {
                        list[j] = localData
                    }
                }
            }
            // Clearing first makes the rows follow the selection exactly.
            columnAdapter.clear()
            columnAdapter.addAll(list)
        }.show(btn_submit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; request 333 is checked in its own when, apart from the other
        // codes.
        if (resultCode == Activity.RESULT_OK) {
            when{
                requestCode==333->{
                     // The coordinates default to 0.0 when missing. The address and its label
                     // keep their old values when no address comes back.
                     mLocationValue = data!!.getStringExtra("LocationValue") ?: mLocationValue
                     mLongitude = data.getDoubleExtra("Longitude", 0.0)
                     mLatitude  = data.getDoubleExtra("Latitude", 0.0)
                    Log.e("dev_log", "详细地址  ${mLocationValue}-------经度： $mLongitude-------纬度 ：$mLatitude")
                    if(!TextUtils.isEmpty(mLocationValue)){
                        tv_location_service_city.text=mLocationValue
                    }
                }
            }
            when (requestCode) {
                4 -> {
                    // The type id stored as tag marks a type as chosen. Old rows are cleared
                    // because they came from the previous category, and the reply to getDemandType
                    // opens the selector through setDemandType.
                    categoryPosition = data!!.getStringExtra("categoryPosition")
                    val typeBean = data.getSerializableExtra("type") as TypeBean
                    tv_demand_type.text=typeBean.name
                    tv_demand_type.tag = typeBean.id
                    columnAdapter.clear()
                    presenter.getDemandType(3, tv_demand_type.tag as String)
                }
                3 -> {
                    // Only lists of at least three entries are kept. "不限地区" in the first slot
                    // shows just that name and sets all three ids to "-1"; in the second slot the
                    // label is province plus that name; otherwise all three names, e.g. "A-B-C".
                    val list = data!!.getSerializableExtra("areas") as ArrayList<AreaBean>
                    if (list.size >= 3) {
                        if ("不限地区" == list[0].name) {
                            tv_demand_area.text = list[0].name
                            list[0].id = "-1"
                            list[1].id = "-1"
                            list[2].id = "-1"
                        } else if ("不限地区" == list[1].name) {
                            tv_demand_area.text = list[0].name + "-" + list[1].name
                        } else {
                            tv_demand_area.text = list[0].name + "-" + list[1].name + "-" + list[2].name
                        }
                        areas = list
                    }
                }
                1 -> {
                    if (data != null) {
                        // compressPath is read because the picker ran with compress(true); the
                        // uploaded URLs arrive in uploadImageSuccess.
                        val list = PictureSelector.obtainMultipleResult(data)
                        val files = ArrayList<File>()
                        for (localMedia in list) {
                            val compressPath = localMedia.compressPath
                            files.add(File(compressPath))
                        }
                        presenter.uploadImage(activity, files)
                    }
                }
                2 -> {
                    // The thumbnail comes straight from the local file. Compression, upload and
                    // cover extraction continue through compressVideoSuccess and the upload
                    // callbacks.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    ImageLoad.loadRound(context, iv_video, VideoUtils.getVideoThumbnail(selectList[0].path), R.drawable.ic_default_icon)
                    iv_video_start.visibility = View.VISIBLE
                    btn_remove_video.visibility = View.VISIBLE
                    presenter.compressVideoPath(activity, selectList[0].path)
                }
                0 -> {
                    // Handles the return from PublishSuccessActivity. "info" opens the web detail
                    // page for the returned id; otherwise the caller gets the "toServiceList"
                    // extra back as "methods". Either way the screen closes with RESULT_OK.
                    if (data != null) {
                        val intent = Intent()
                        if (data.getStringExtra("type") == "info") {
                            BestWebElement.getBuilder(context)
                                    .setCls(BestWebActivity::class.java)
                                    .setUrl("https://build-circle.example/appPage/page1.html#/mine/mineManage/mineServiceDetail?id=" + data.getStringExtra("id"))
                                    .start()
                        } else {
                            intent.putExtra("methods", getIntent().getStringExtra("toServiceList"))
                        }
                        setResult(Activity.RESULT_OK, intent)
                        backHelper.backward()
                    }
                }
            }
        }
    }

    override fun initPresenter(): ProjectServiceCollection.Presenter {
        return ProjectServiceCollection.Presenter()
    }

    /**
     * Fills the form from a loaded service and requests the user config, which initView skips when
     * an id is present.
     */
    override fun setServiceInfo(data: ServiceDetailsBean) {
        presenter.getUserConfig()
        columnAdapter.clear()
        if (!TextUtils.isEmpty(data.categoryId)) {
            // categoryId also becomes the global home_options_id, which the draft button falls
            // back to, and it chooses the layout texts and the root category of the rows.
            App.getInstance().home_options_id = data.categoryId
          showTypeLayout(data.categoryId)
            columnAdapter.setRootCategoryId(data.categoryId.toInt())
        }
        if (!TextUtils.isEmpty(data.title)) {
            edit_demand_name.setText(data.title)
        }
        edit_demand_name.setText(data.title)
        val provinceName = data.provinceName
        // Missing city or county names show as "不限地区", e.g. province "P" with nothing else gives
        // "P-不限地区-不限地区". When all names are empty but some id exists, only "不限地区" is shown.
        val cityName = if (TextUtils.isEmpty(data.cityName)) "不限地区" else data.cityName
        val countyName = if (TextUtils.isEmpty(data.countyName)) "不限地区" else data.countyName
        if (!TextUtils.isEmpty(provinceName) || !TextUtils.isEmpty(data.cityName) || !TextUtils.isEmpty(data.countyName)) {
            if (TextUtils.isEmpty(provinceName)) {
                tv_demand_area.text = "$cityName-$countyName"
            } else {
                tv_demand_area.text = "$provinceName-$cityName-$countyName"
            }
        } else if (!TextUtils.isEmpty(data.countyId) || !TextUtils.isEmpty(data.provinceId) || !TextUtils.isEmpty(data.cityId)) {
            tv_demand_area.text = "不限地区"
        }
        // Three entries in province, city, county order, matching the indexes the save buttons
        // read; an empty id becomes "".
        areas.add(AreaBean(if (TextUtils.isEmpty(data.provinceId)) "" else data.provinceId, data.provinceName))
        areas.add(AreaBean(if (TextUtils.isEmpty(data.cityId)) "" else data.cityId, data.cityName))
        areas.add(AreaBean(if (TextUtils.isEmpty(data.countyId)) "" else data.countyId, data.countyName))
        // With categoryIds present the path is built by getCategoryPosition; otherwise the global
        // home_options_id is used as it stands.
        categoryPosition = if (data.categoryIds != null) getCategoryPosition(data) else App.getInstance().home_options_id
        if (data.categoryIds != null && data.categoryIds!!.size > 0) {
            // The last entry of categoryIds supplies the type label and the tag that
            // btn_add_column checks.
            tv_demand_type.text = data.categoryIds!![data.categoryIds!!.size - 1].name
            tv_demand_type.tag = data.categoryIds!![data.categoryIds!!.size - 1].id
        }
        edit_demand_desc.setText(data.descrition)
        imageGridAdapter.addAllToString(data.imageList)

        edit_demand_mobile.setText(data.tel)
        if (!TextUtils.isEmpty(data.video)) {
            ImageLoad.loadRound(context, iv_video, data.cover, R.drawable.ic_default_icon)
            btn_remove_video.visibility = View.VISIBLE
            iv_video_start.visibility = View.VISIBLE
            videoPath = data.video!!
            videoFace = data.cover!!
        }
        // Each saved price becomes a detail row with its number, treatment and both units.
        if (data.categoryPrice != null && data.categoryPrice!!.size > 0) {
            for (item in data.categoryPrice!!) {
                val typeBean = TypeBean(item.id, item.name)
                typeBean.number = item.number
                typeBean.number_unit = item.n_unit
                typeBean.treatment = item.price
                typeBean.treatment_unit = item.p_unit
                columnAdapter.add(typeBean)
            }
        }
        if(!TextUtils.isEmpty(data.address)){
            mLocationValue=data.address!!
            tv_location_service_city.text=data.address
        }
        if(!TextUtils.isEmpty(data.longitude)){
            mLongitude=data.longitude!!.toDouble()
        }
        if(!TextUtils.isEmpty(data.latitude)){
            mLatitude=data.latitude!!.toDouble()
        }
    }

    override fun setUserConfig(data: UserConfigBean?) {
        // Runs for both new and edited services; data must not be null, and the config is handed
        // straight to the detail rows.
        configData = data!!
        columnAdapter.setConfigBean(configData)
    }

    override fun setDemandType(level: Int, data: List<TypeBean>?) {
        // Stores the child types and opens the selector at once, so choosing a category leads
        // straight to choosing items.
        typeBeans = data!!
        chooseDemandType()
    }

    override fun uploadImageSuccess(data: MutableList<String>?) {
        // The new URLs join the grid and the remaining count is recalculated.
        imageGridAdapter.addAllToString(data)
        tv_image_max.text = "* 您还可以上传${imageGridAdapter.surplus}张图片"
    }

    override fun uploadFaceSuccess(data: MutableList<String>?) {
        // Only the first returned URL becomes the cover; an empty or null result leaves videoFace
        // unchanged.
        if (!(data == null || data.isEmpty())) {
            videoFace = data[0]
        }
    }

    /**
     * Starts the video upload, then saves a frame of the compressed file as a jpg named after the
     * current millis and uploads it as the cover. The retriever is released before that upload is
     * sent.
     */
    override fun compressVideoSuccess(videoPath: String?) {
        presenter.uploadVideo(activity, videoPath)
        val media = MediaMetadataRetriever()
        media.setDataSource(videoPath)
        val uploadPath = ImageUtils.saveCroppedImage(media.frameAtTime, System.currentTimeMillis().toString() + ".jpg")
        media.release()
        val listFile = ArrayList<File>()
        listFile.add(File(uploadPath))
        presenter.uploadFace(activity, listFile)
    }

    override fun uploadVideoSuccess(path: String?) {
        // Until this reply arrives, videoPath keeps its previous value, so a save made earlier
        // sends that value.
        this.videoPath = path!!
    }

    override fun saveSuccess(status: String, data: String) {
        // Keeping the returned id makes later saves from this screen pass the same id. Status "1"
        // only shows a message; "2" opens the success screen, whose result returns under request
        // 0.
        id = data
        when (status) {
            "1" -> {
                showMessage("已存为草稿")
            }
            "2" -> {
                backHelper.builder()
                        .setCls(PublishSuccessActivity::class.java)
                        .addParams("id", data)
                        .build()
                        .forward(0)
            }
        }
    }

    override fun getAllUserNumber(data: MutableList<UserAllNumberBean>?) {
        // The company row and its divider stay hidden for a null or empty list, and mCompanyList
        // keeps its empty default.
        if (data != null && data.size > 0) {
            ll_business_layout.visibility = View.VISIBLE
            mCompanyList = data
            view_business_line.visibility = View.VISIBLE
        }
    }

    /**
     * Joins categoryId with the ids of at most the first two categoryIds entries. Example:
     * categoryId 3 with ids 12, 45 and 78 gives "3,12,45"; one entry gives "3,12"; an empty list
     * gives "3".
     */
    private fun getCategoryPosition(data: ServiceDetailsBean): String {
        return when {
            data.categoryIds!!.size < 1 -> "${data.categoryId}"
            data.categoryIds!!.size < 2 -> data.categoryId.toString() + "," + data.categoryIds!![0].id
            else -> data.categoryId.toString() + "," + data.categoryIds!![0].id + "," + data.categoryIds!![1].id
        }
    }


}
