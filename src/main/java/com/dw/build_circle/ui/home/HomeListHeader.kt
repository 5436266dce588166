/*
 * Builds the header item of a RecyclerArrayAdapter list. The header holds a banner carousel, two
 * tabs that swap a three-column category grid, a center ad button and a province/city picker.
 * onCreateView inflates the layout, caches its views and resets the tabs to type 1. onBindView
 * then wires the adapters and click handlers and loads the province data that the picker uses. The
 * type field and the location state (city, mProvince, isOneLocation) are shared by the click
 * handlers and are appended as query parameters to the web pages they open. setOnSelectLisenter
 * must run before the view is created, and setTypeChange must run before a tab is tapped, because
 * both listeners are lateinit.
 */
package com.dw.build_circle.ui.home

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dw.build_circle.App
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.home.HomeCategoryAdapter
import com.dw.build_circle.bean.BannerBean
import com.dw.build_circle.bean.HomeCategoryBean
import com.dw.build_circle.bean.JsonBean
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.utils.GetJsonDataUtil
import com.google.gson.Gson
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.BackHelper
import com.loper7.base.utils.img.ImageLoad

import org.json.JSONArray

/**
 * backHelper supplies the context and starts the web pages for the banner and the center ad.
 * Category clicks start their pages from the plain context instead.
 */
class HomeListHeader(var backHelper: BackHelper) : RecyclerArrayAdapter.ItemView {
    //banner
    lateinit var banner: BGABanner

    /**
     * Heading text that changes with the selected tab.
     */
    lateinit var tv_new: TextView

    /**
     * Tab for type 1. Its selected state and background are always set opposite to
     * btnServiceIntention's.
     */
    lateinit var tv_find: TextView

    //广告
    lateinit var btnCenterAd: RelativeLayout

    //分类列表
    lateinit var recyclerViewCate: RecyclerView
    //服务类型
    lateinit var btnServiceIntention: TextView

    /**
     * Recreated on every onBindView and filled from HomeCategoryBean.getDatas(type).
     */
    private lateinit var categoryAdapter: HomeCategoryAdapter


    /**
     * Read in onCreateView, so it must be set before the header view is created or the access
     * throws.
     */
    private lateinit var onSelectCity: OnSelectCityLisenter

    //定位和选择布局
    var mLLlocationLayout: LinearLayout? = null

    /**
     * Null until onCreateView runs. setCityText dereferences it with !!, so calling setCityText
     * earlier throws.
     */
    var mTxCityName: TextView? = null

    /**
     * Captured once at construction from backHelper.
     */
    private var context: Context = backHelper.context

    //省
    private var options1Items = ArrayList<JsonBean>()

    //市
    private var options2Items = ArrayList<ArrayList<String>>()

    //区
    private var options3Items = ArrayList<ArrayList<ArrayList<String>>>()



    /**
     * Rebuilt on every tap of the location layout. The OK and cancel handlers of the custom layout
     * reach the dialog through this field.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * City and province that toGetCity sends. They are set by setCityText or by a picker choice.
     */
    private var city = ""
    private var mProvince = ""

    /**
     * When true, toGetCity sends an empty cityName and only the province.
     */
    private var isOneLocation = false

    /**
     * 1 selects the tv_find tab and the index page route, 2 selects btnServiceIntention and the
     * service list route.
     */
    var type = 1




    /**
     * Updates the label and the query state without calling any listener, unlike a picker choice,
     * which calls onClickCity.
     */
    fun setCityText(mCity: String, province: String, isOne: Boolean) {
        Log.e("HomeListHeader", "设置城市 $mCity")
        mTxCityName!!.text = mCity
        city = mCity
        mProvince = province
        isOneLocation = isOne
    }



    /**
     * Inflates the layout with no parent. Each new view starts on tab 1, whatever type was before,
     * and then reports an empty location name through onLocationCity.
     */
    override fun onCreateView(parent: ViewGroup?): View {
        Log.e("HomeListHeader", "HomeListHeader onCreateView")
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.header_home_list, null)
        mLLlocationLayout = view.findViewById(R.id.ll_location_layout)
        mTxCityName = view.findViewById(R.id.tv_location_city_name)
        tv_new = view.findViewById(R.id.tv_new)
        tv_find = view.findViewById(R.id.tv_find)
        btnCenterAd = view.findViewById(R.id.btn_center_ad)
        recyclerViewCate = view.findViewById(R.id.recyclerView_cate)
        btnServiceIntention = view.findViewById(R.id.btn_service_intention)
        banner = view.findViewById(R.id.home_banner)
        // Banners that setBanner received before this view existed are applied here.
        if (bannerData != null) banner.setData(bannerData, null)
        type = 1
        tv_new.text = "可能感兴趣的项目"
        tv_find.isSelected = true
        tv_find.setBackgroundColor(Color.parseColor("#00000000"))
        btnServiceIntention.isSelected = false
        btnServiceIntention.setBackgroundResource(R.mipmap.text_bg_right)
        if (null != onSelectCity) {
            onSelectCity.onLocationCity("")
        }
        return view
    }
    /**
     * Runs after onCreateView because it uses the cached views. Each call makes a fresh category
     * adapter, replaces every listener and reloads the province data.
     */
    override fun onBindView(headerView: View?) {
        categoryAdapter = HomeCategoryAdapter(context)
        recyclerViewCate.layoutManager = GridLayoutManager(context, 3)
        recyclerViewCate.adapter = categoryAdapter

        // Each banner model is cast to BannerBean and its icon is loaded, with ic_default_empty as
        // the placeholder.
        banner.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner, itemView: View?, model: Any?, position: Int) {
                ImageLoad.load(context, itemView as ImageView, (model as BannerBean).icon, R.drawable.ic_default_empty)

            }
        })
        banner.setDelegate(object : BGABanner.Delegate<View, Any> {
            override fun onBannerItemClick(banner: BGABanner, itemView: View, model: Any?, position: Int) {
                val bannerBean = model as BannerBean
                // For type 2, parma is used as the whole page address. Types 3 to 6 put parma as
                // the id into fixed page routes. Any other type ignores the click.
                when (bannerBean.type) {
                    2 -> {
                        BestWebElement.getBuilder(backHelper)
                                .setCls(BestWebActivity::class.java)
                                .setUrl(bannerBean.parma)
                                .start()
                    }
                    3 -> {
                        BestWebElement.getBuilder(backHelper)
                                .setCls(BestWebActivity::class.java)
                                .setUrl("https://app.example/appPage/page3.html#/index?id=${bannerBean.parma}")
                                .start()
                    }
                    4 -> {
                        BestWebElement.getBuilder(backHelper)
                                .setCls(BestWebActivity::class.java)
                                .setUrl("https://app.example/appPage/page1.html#/detail?id=${bannerBean.parma}")
                                .start()
                    }
                    5 -> {
                        BestWebElement.getBuilder(backHelper)
                                .setCls(BestWebActivity::class.java)
                                .setUrl("https://app.example/appPage/page1.html#/service/serviceInfo?id=${bannerBean.parma}")
                                .start()
                    }
                    6 -> {
                        BestWebElement.getBuilder(backHelper)
                                .setCls(BestWebActivity::class.java)
                                .setUrl("https://app.example/appPage/page2.html#/questionDetail?id=${bannerBean.parma}")
                                .start()
                    }
                }
            }
        })

        // Returns early when this tab is already selected, so the grid is not reloaded and
        // changeType is not sent twice.
        btnServiceIntention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (type == 2) {
                    return
                }
                type = 2

                // The list is cleared before the new type's categories are added, so items from
                // both tabs never mix.
                categoryAdapter.clear()
                categoryAdapter.addAll(HomeCategoryBean.getDatas(type))
                categoryAdapter.notifyDataSetChanged()

                tv_new.text = "可能感兴趣的服务"
                tv_find.isSelected = false
                tv_find.setBackgroundResource(R.mipmap.text_bg_left)

                btnServiceIntention.isSelected = true
                btnServiceIntention.setBackgroundColor(Color.parseColor("#00000000"))

                // typeChange is lateinit, so setTypeChange must have been called before a tab is
                // tapped.
                if (null != typeChange) {
                    typeChange.changeType(type)
                }
            }
        })
        // Mirror of the service tab handler for type 1. It restores the same UI state that
        // onCreateView sets.
        tv_find.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (type == 1) {
                    return
                }
                type = 1

                categoryAdapter.clear()
                categoryAdapter.addAll(HomeCategoryBean.getDatas(type))
                categoryAdapter.notifyDataSetChanged()


                tv_new.text = "可能感兴趣的项目"
                tv_find.isSelected = true
                tv_find.setBackgroundColor(Color.parseColor("#00000000"))

                btnServiceIntention.isSelected = false
                btnServiceIntention.setBackgroundResource(R.mipmap.text_bg_right)

                if (null != typeChange) {
                    typeChange.changeType(type)
                }
            }

        })


        btnCenterAd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                BestWebElement.getBuilder(backHelper)
                        .setCls(BestWebActivity::class.java)
                        .setUrl("https://app.example/appPage/page1.html#/resources/resourcesStore")
                        .start()
            }
        })

        // Stores the clicked category id in App, then opens a page whose route depends on type.
        // The query carries the id, then userId if logged in, then cityName and provinceName.
        categoryAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {

            override fun onItemClick(position: Int) {
                App.getInstance().home_options_id = categoryAdapter.getItem(position).id.toString()
                if (type == 1) {
                    BestWebElement.getBuilder(context)
                            .setCls(BestWebActivity::class.java)
                            .setId(categoryAdapter.getItem(position).id!!).setUrl("https://app.example/appPage/page1.html#/index?id=${categoryAdapter.getItem(position).id}${toGetString()}${toGetCity()}")
                            .start()



                } else {
                    BestWebElement.getBuilder(context)
                            .setCls(BestWebActivity::class.java)
                            .setId(categoryAdapter.getItem(position).id!!).setUrl("https://app.example/appPage/page1.html#/service/serviceList?id=${categoryAdapter.getItem(position).id}${toGetString()}${toGetCity()}")
                            .start()
                }

            }
        })
        // First fill of the new adapter, using the type left by onCreateView or by a tab tap.
        categoryAdapter.addAll(HomeCategoryBean.getDatas(type))

        mLLlocationLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.e("HomeListHeader", "点击了定位")
                // Preselects the province that matches mProvince. When getSelectCityIndex returns
                // -1, the picker falls back to index 21.
                val index = getSelectCityIndex()
                pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置

                        val opt1tx = if (options1Items.size > 0)
                            options1Items[options1].pickerViewText
                        else
                            ""

                        val opt2tx = if (options2Items.size > 0
                                && options2Items[options1].size > 0)
                            // Example: options1 = 0 and option2 = 2 give the third city of the
                            // first province.
                            options2Items[options1][option2]
                        else
                            ""

                        // Guarded like the city level, but setPicker below receives only two
                        // levels, so areas are never shown in the wheels.
                        val opt3tx = if (options2Items.size > 0
                                && options3Items[options1].size > 0
                                && options3Items[options1][option2].size > 0)
                            options3Items[options1][option2][options3]
                        else
                            ""

                        val tx = opt1tx + opt2tx + opt3tx
                        // The label shows only the city. The province is kept for the query, and
                        // isOneLocation is cleared so toGetCity includes the city.
                        mTxCityName!!.text = opt2tx
                        mProvince = opt1tx
                        isOneLocation = false
                        if (null != onSelectCity) {
                            // city is updated only inside this branch, right before onClickCity
                            // receives the city and province.
                            city = opt2tx
                            onSelectCity.onClickCity(opt2tx, opt1tx)

                        }
                        Log.e("HomeListHeader", "当前城市 $opt2tx")
                    }
                })
                        .isDialog(true)
                        .setLayoutRes(R.layout.link_pickerview_layout, object : CustomListener {
                            override fun customLayout(v: View?) {
                                val tx_pick_ok = v!!.findViewById(R.id.tx_pick_ok) as TextView
                                val tx_pick_cancel = v.findViewById(R.id.tx_pick_cancel) as TextView

                                tx_pick_ok.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        Log.e("HomeListHeader", "确定 ")
                                        // returnData sends the current wheel positions to
                                        // onOptionsSelect above, which applies the choice before
                                        // the dialog is dismissed.
                                        pvOptions!!.returnData()
                                        pvOptions!!.dismiss()

                                    }

                                })
                                tx_pick_cancel.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        pvOptions!!.dismiss()
                                    }
                                })
                            }
                        })
                        .setSelectOptions(if (index > -1) index else 21)
                        .setTextColorCenter(Color.parseColor("#EE5454"))
                        .setLineSpacingMultiplier(2f)
                        .isAlphaGradient(true).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                                val opt1tx = if (options1Items.size > 0)
                                    options1Items[options1].pickerViewText
                                else
                                    ""
                                Log.e("HomeListHeader", "OnOptionsSelectChangeListener :$opt1tx------")
                            }
                        }).build()
                // Gives the picker two levels, province and city, so options3Items stays unused by
                // the wheels.
                pvOptions!!.setPicker(options1Items, options2Items)//二级选择器
                val dialogWindow = pvOptions!!.dialog.window
                // Moves the dialog window to the top at full width with wrap-content height and
                // sets its animation style.
                dialogWindow.run {
                    setGravity(Gravity.TOP)
                    setWindowAnimations(R.style.main_menu_animStyle)//添加动画
                    attributes =
                            attributes.apply {
                                width = WindowManager.LayoutParams.MATCH_PARENT
                                height = WindowManager.LayoutParams.WRAP_CONTENT
                            }
                }
                pvOptions!!.show()

            }
        })



        // Reads the bundled province.json on every bind. options1Items is replaced, while
        // options2Items and options3Items are appended to.
        initJsonData()
    }

    /**
     * Returns "&userId=<id>" when a login exists, otherwise an empty string, so it can be appended
     * directly after the id parameter.
     */
    fun toGetString() : String {
        if(LoginManager.getInstance().getLogin() != null){
            return "&userId=${LoginManager.getInstance().getLogin().id}"
        }
        return ""
    }
    /**
     * Example: city "A" and province "B" give "&cityName=A&provinceName=B". With isOneLocation
     * set, the result is "&cityName=&provinceName=B". Values are inserted as they are.
     */
    fun toGetCity(): String {
        return if (isOneLocation) {
            "&cityName=&provinceName=${mProvince}"
        } else {
            "&cityName=${city}&provinceName=${mProvince}"
        }
    }

    /**
     * Linear search that compares mProvince with each province's picker text and returns the first
     * match, or -1 when there is none or the list is empty.
     */
    private fun getSelectCityIndex(): Int {
        val size = options1Items.size
        for (i in 0 until size) {
            Log.e("HomeListHeader", "遍历  ${options1Items[i].pickerViewText}")
            if (mProvince == options1Items[i].pickerViewText) {
                return i
            }
        }
        return -1
    }


    /**
     * Builds index-aligned lists: options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the areas of city c in that province.
     */
    private fun initJsonData() {//解析数据

        val JsonData = GetJsonDataUtil().getJson(context, "province.json")//读取 province.json 数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean

        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val provinceAreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三级）

            for (c in jsonBean[i].cityList.indices) {//遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName)//添加城市
                val cityAreaList = ArrayList<String>()//该城市的所有地区列表
                cityAreaList.addAll(jsonBean[i].cityList[c].area)
                provinceAreaList.add(cityAreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList)
        }

    }

    /**
     * Parses each element of the JSON array into a JsonBean with Gson. Any exception, such as null
     * input, malformed JSON or a non-object element, stops the loop and is only printed. The
     * elements parsed so far are returned, so an array whose second element fails yields one
     * entry, and a bad string yields an empty list.
     */
    fun parseData(result: String?): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }



    fun setTypeChange(lisenter: TypeChangedLisenter) {
        typeChange = lisenter
    }

    fun setOnSelectLisenter(lisenter: OnSelectCityLisenter) {
        onSelectCity = lisenter
    }

    interface OnSelectCityLisenter {
        fun onClickCity(name: String, province: String)
        fun onLocationCity(name: String)
    }

    private lateinit var typeChange: TypeChangedLisenter

    interface TypeChangedLisenter {
        fun changeType(type: Int)
    }

    // Kept for a header view made after the banners arrive.
    private var bannerData: List<BannerBean>? = null

    /**
     * Always stores the data. It is pushed to the banner at once only when the view already
     * exists, and otherwise onCreateView applies it later.
     */
    fun setBanner(data: List<BannerBean>?) {
        bannerData = data
        if (::banner.isInitialized) banner.setData(data, null)
    }
}
