/*
 * Shows a home list of projects or services under a header with a banner, a city picker and a type
 * switch, filtered by the user's location. initData builds the adapter and header, wires the
 * header callbacks and starts a one-shot location request; initView attaches them to the list and
 * loads the banner. Every list request goes through the presenter with the shared page, type,
 * cityName and mProvince, and getList handles each reply by resetting or appending. isOneGetList
 * records whether the current list came from the located position (city sent empty, province only)
 * or from a city the user picked.
 */
package com.dw.build_circle.ui.home

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dw.build_circle.LoginManager
import com.dw.build_circle.adapter.home.HomeAdapter
import com.dw.build_circle.bean.BannerBean
import com.dw.build_circle.bean.ProjectBean
import com.dw.build_circle.presenter.HomeCollection
import com.dw.build_circle.ui.web.BestWebActivity
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.R
import com.loper7.base.adapter.EasyRecyclerAdapter
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.loper7.base.utils.StatusBarHelper
import com.ixvirel.basemvp.BaseMvpFragment
import com.ixvirel.http.exception.ApiException

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseMvpFragment<HomeCollection.HomeView, HomeCollection.HomePresenter>(), HomeCollection.HomeView {

    // Selects the list category; item clicks open the detail page when it is 1 and the service
    // page for any other value.
    var type = 1

    lateinit var easyRecyclerView: EasyRecyclerView

    private lateinit var header: HomeListHeader
    private lateinit var homeAdapter: HomeAdapter

    override fun getLayout(): Int {
        return com.dw.build_circle.R.layout.fragment_home
    }

    var cityName = ""
    var mProvince = ""

    // True after an automatic location fills the city, so refresh, load-more and type changes send
    // an empty city and filter by province only; picking a city sets it false.
    var isOneGetList = false

    override fun initData() {
        Log.e("devlog", "initData ")
        homeAdapter = HomeAdapter(context)
        header = HomeListHeader(backHelper)
        // A picked city restarts paging at 1 and switches requests to city-level filtering.
        header.setOnSelectLisenter(object : HomeListHeader.OnSelectCityLisenter {
            override fun onClickCity(name: String, province: String) {
                page = 1
                this@HomeFragment.cityName = name
                this@HomeFragment.mProvince = province
                isOneGetList = false
                presenter.getList(type, page, this@HomeFragment.cityName, mProvince)
            }

            override fun onLocationCity(name: String) {
                // Re-applies the header's city text only once both city and province are known,
                // passing isOneGetList so the header can show which mode is active.
                if (!TextUtils.isEmpty(this@HomeFragment.cityName) && !TextUtils.isEmpty(mProvince))
                    header.setCityText(this@HomeFragment.cityName, mProvince, isOneGetList)
            }

        })
        initlocation()
    }

    override fun initView() {
        Log.e("devlog", "initView ")
        easyRecyclerView = view.findViewById(R.id.easyRecyclerView)
        StatusBarHelper.setStatusBarViewHeight(context, view_status_bar)

        easyRecyclerView.swipeToRefresh.setProgressViewOffset(true, DisplayUtil.dip2px(context, 15f), DisplayUtil.dip2px(context, 70f))
        easyRecyclerView.setRefreshingColor(resources.getColor(com.dw.build_circle.R.color.colorAccent))
        easyRecyclerView.setLayoutManager(LinearLayoutManager(context))
        easyRecyclerView.addItemDecoration(DividerDecoration(context.resources.getColor(com.dw.build_circle.R.color.transparent), DisplayUtil.dip2px(context, 4f), DisplayUtil.dip2px(context, 0f), 0))

        easyRecyclerView.setAdapter(homeAdapter)
        // Clears any earlier header first so the adapter holds exactly one header at position 0,
        // which the scroll listener relies on.
        homeAdapter.removeAllHeader()
        homeAdapter.addHeader(header)
        header.setTypeChange(object : HomeListHeader.TypeChangedLisenter {
            override fun changeType(changeType: Int) {
                // Calls the base showLoading directly, bypassing this class's override, which
                // shows progress only before the first result.
                super@HomeFragment.showLoading()
                type = changeType
                page = 1
                if (isOneGetList)
                    presenter.getList(type, page, "", mProvince)
                else
                    presenter.getList(type, page, cityName, mProvince)
            }
        })
        presenter.getBanner()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initListener() {

        // Pull-to-refresh restarts at page 1 and keeps the current filtering mode.
        easyRecyclerView.setRefreshListener(object : android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                if (isOneGetList)
                    presenter.getList(type, page, "", mProvince)
                else
                    presenter.getList(type, page, cityName, mProvince)
            }
        })


        homeAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (type == 1) {
                    BestWebElement.getBuilder(backHelper)
                            .setCls(BestWebActivity::class.java)
                            .setUrl("https://app.example/appPage/page1.html#/detail?id=${homeAdapter.getItem(position).id}${toGetString()}")
                            .start()
                } else {
                    BestWebElement.getBuilder(backHelper)
                            .setCls(BestWebActivity::class.java)
                            .setUrl("https://app.example/appPage/page1.html#/service/serviceInfo?id=${homeAdapter.getItem(position).id}${toGetString()}")
                            .start()
                }

            }

        })

        // Position 0 is the header: once it is no longer fully visible, the title bar turns opaque
        // with its title and border; scrolled back to the top, it becomes transparent and empty
        // again.
        easyRecyclerView.getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager :  LinearLayoutManager =  recyclerView.layoutManager as LinearLayoutManager
                if ( layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    linear_title.setBackgroundColor(ContextCompat.getColor(context, com.dw.build_circle.R.color.color_white_dd))
                    tv_title.text = "筑圈"
                    view_border.visibility = View.VISIBLE
                } else {
                    linear_title.setBackgroundColor(ContextCompat.getColor(context, com.dw.build_circle.R.color.colorTransparent))
                    tv_title.text = ""
                    view_border.visibility = View.GONE
                }
            }

        })
    }

    // A null banner reply leaves the header's banner unchanged.
    override fun getBanner(data: MutableList<BannerBean>?) {
        if (data != null) {
            header.setBanner(data)
        }
    }

    // The type parameter shadows the field, so the adapter and the load-more listener use the type
    // this reply was requested with. For example, page 1 returns 10 items: the list is cleared,
    // page becomes 2, and scrolling to the end requests page 2. An empty or null list shows the
    // no-more footer and leaves page unchanged.
    override fun getList(data: ProjectBean?, type: Int) {
        // Once a reply arrives, later loads no longer show the full-screen progress or error
        // views.
        isFirst = false
        homeAdapter.setType(type)
        if (page <= 1)
            homeAdapter.clear()
        if (data?.list != null && data.list.size > 0) {
            page++
            homeAdapter.setOnMoreShowListener(object : EasyRecyclerAdapter.OnMoreShowListener {
                override fun onMoreShow() {
                    if (isOneGetList)
                        presenter.getList(type, page, "", mProvince)
                    else
                        presenter.getList(type, page, cityName, mProvince)
                }
            })
        } else {
            homeAdapter.showNoMore()
        }
        // Runs even when the list is null or empty, so a first-page empty reply still leaves the
        // cleared list on screen.
        homeAdapter.addAll(data?.list)
        homeAdapter.notifyDataSetChanged()
    }


    override fun initPresenter(): HomeCollection.HomePresenter {
        return HomeCollection.HomePresenter()
    }

    companion object {
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Only the first load replaces the list with the progress view; later loads rely on the
    // refresh indicator.
    override fun showLoading() {
        if (isFirst)
            easyRecyclerView.showProgress()
    }

    // Also ends the swipe indicator, whether the refresh succeeded or failed.
    override fun hideLoading() {
        super.hideLoading()
        easyRecyclerView.setRefreshing(false)
    }

    // Before any result has arrived, a failed request shows the error view; after that only the
    // base handling runs.
    override fun requestException(e: ApiException) {
        super.requestException(e)
        if (isFirst)
            easyRecyclerView.showError()
    }

    // Returns a query fragment that is added after the item id in the page URL, or an empty string
    // when nobody is logged in.
    fun toGetString(): String {
        var url = ""
        if (LoginManager.getInstance().getLogin() != null) {
            url = "&userId=${LoginManager.getInstance().getLogin().id}"
        }
        return url
    }


    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    // Acts only while cityName is still empty, so a picked city is never overwritten by a later
    // fix. The first list is requested with an empty city and the province only, and the located
    // values are stored on LoginManager. A null location restarts the client to try again.
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                if (TextUtils.isEmpty(cityName)) {
                    page = 1
                    // Empty city or province falls back to 重庆市
                    cityName = if (location.city?.length == 0) "重庆市" else location.city
                    mProvince = if (location.province?.length == 0) "重庆市" else location.province
                    isOneGetList = true
                    presenter.getList(type, page, "", mProvince)
                    header.setCityText(cityName, mProvince, true)
                    Log.e("devlog", "当前城市 $cityName" + "省份 $mProvince")
                    LoginManager.mLocationCity = cityName
                    LoginManager.mLocationProvince = mProvince
                }
            } else {
                mLocationClient!!.stopLocation()
                mLocationClient!!.startLocation()
            }

        }
    }


    // Privacy consent is reported before the client is constructed. The option asks for a single
    // high-accuracy fix and waits for the latest one, so the listener normally fires once per
    // start.
    private fun initlocation() {
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)

        mLocationClient = AMapLocationClient(context!!.applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationOption!!.setOnceLocation(true)
        mLocationOption!!.setOnceLocationLatest(true)
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    // initData makes a new client with each view, so each is released with its view.
    override fun onDestroyView() {
        super.onDestroyView()
        mLocationClient?.onDestroy()
    }
}
