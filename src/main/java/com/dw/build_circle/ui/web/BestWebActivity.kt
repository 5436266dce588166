/*
 * Hosts a web page in a WebView and turns a frames description into native title-bar buttons,
 * routing each tap to sharing, collecting, reporting, searching, publishing or a named page-side
 * JavaScript function. setFramesData, setWebTitle and toPay are the entry points called from
 * outside this class, and getJavaScriptInterface builds the bridge object handed to the page. For
 * payment, toPay stores the order in payData before either payment path can read it. Alipay
 * reports success through its listener, while WeChat Pay sets wxPay and its result is read from
 * shared preferences in onResume. Screens launched with request code 1 return a page method name
 * that onActivityResult runs; other OK results reload the page.
 */
package com.dw.build_circle.ui.web

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View.OnClickListener
import android.widget.TextView

import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.bean.PlaceOrderBean
import com.dw.build_circle.bean.WebFramesBean
import com.dw.build_circle.presenter.WebCollection
import com.dw.build_circle.ui.home.SearchActivity
import com.dw.build_circle.ui.home.project_demand.PublishDemandActivity
import com.dw.build_circle.ui.home.project_service.PublishServiceActivity
import com.dw.build_circle.ui.login.LoginActivity
import com.dw.build_circle.ui.web.js_interface.JavaScriptInterface
import com.dw.build_circle.ui.web.js_methods.JavascriptMethods
import com.dw.build_circle.ui.web.view.WebDelegate
import com.dw.build_circle.ui.wiki.AddQuestionAty
import com.dw.build_circle.utils.DownloadUtil
import com.dw.build_circle.utils.ShareUtils
import com.dw.build_circle.widget.ShareSelector
import com.dw.build_circle.widget.StartPayDialog
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.Logger
import com.loper7.base.utils.SharedPreferencesUtils
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.dw.build_circle.utils.alipay.AlipayManager
import com.dw.build_circle.utils.alipay.PayResult
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.WXAPIFactory

import java.io.File

class BestWebActivity : BestWebElement<WebCollection.View, WebCollection.Presenter>(), WebCollection.View, WebDelegate {

    /**
     * Set just before a WeChat pay request is sent; onResume clears it on the first resume
     * afterwards, so the stored pay result is checked once per WeChat attempt only.
     */
    private var wxPay: Boolean = false
    /**
     * Id from the launching intent, -1 when absent; passed as "mID" to the demand and service
     * publish screens.
     */
    var mId = -1

    override fun getCls(): Class<*> = BestWebActivity::class.java

    override fun initPresenter(): WebCollection.Presenter = WebCollection.Presenter()

    override fun initView() {
        super.initView()
        // A missing "id" extra leaves mId at -1.
        mId = intent.getIntExtra("id", -1)
    }

    /**
     * 下载pdf
     */
    fun download(url: String) {
        // A fixed file name in the cache directory, so each download overwrites the previous
        // temp.pdf.
        val pdfFile = File(cacheDir.absolutePath + "/" + "temp.pdf")
        DownloadUtil.download(url, pdfFile.absolutePath, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String?) {
                Log.e("ok", "onDownloadSuccess  path = $path")
                // The preview touches the WebView, which must be driven from the main thread, so
                // the success callback hops there before loading.
                runOnUiThread {
                    // The non-null assertion throws if success is reported with a null path.
                    preView(path!!)
                }
            }

            override fun onDownloading(progress: Int) {
                Log.e("ok", "onDownloadFailed progress = $progress")
            }

            override fun onDownloadFailed(msg: String?) {
                Log.e("ok", "onDownloadFailed msg = $msg")
            }
        })
    }

    fun preView(pdfUrl: String) {
        // Loads the pdf.js viewer bundled in assets and hands it the local path as its file query
        // parameter, so the PDF renders inside this same WebView; the path is appended without
        // encoding.
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=$pdfUrl")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, so the page neither reloads nor
        // receives a callback.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 1 matches the forward(1) calls in publish; the returned intent must
                // be non-null and its "methods" extra is passed to the page as the function to
                // call.
                1 -> {
                    JavascriptMethods.newInstance(webView).callParamsMethods(data!!.getStringExtra("methods"))
                }
                else -> {
                    // Every other successful request code just reloads the current page.
                    reLoad()
                }
            }
        }
    }

    override fun onResume() {
        // Checked before super.onResume so the pay callback reaches the page as the activity comes
        // back from the WeChat app.
        if (wxPay) {
            wxPay = false
            // Read as a Boolean that defaults to false when the key has never been written.
            val boolean = SharedPreferencesUtils.getParam("we_pay_result", false) as Boolean
            if (boolean) {
                // payData is always assigned in toPay before wxPay becomes true, so the lateinit
                // property is initialized whenever this branch runs.
                paySuccess(payData.callbackfc)
            }
            // Reset whether or not payment succeeded, so a stale success cannot fire on a later
            // resume.
            SharedPreferencesUtils.setParam("we_pay_result", false)
        }
        super.onResume()
    }

    override fun saveCollectSuccess(isCollect: Boolean) {

    }

    /**
     * Passes this activity as both of the bridge's first two arguments, along with the given id.
     */
    override fun getJavaScriptInterface(id: Int): Any {
        return JavaScriptInterface(this, this, id)
    }

    override fun setWebTitle(title: String) {
        super.setTitle(title)
    }

    /**
     * Hides all three menu slots first so buttons from the previous page never linger. Entry 0
     * fills slot 1, entry 1 fills slot 2, and entries 2 through 6 can only place a report button
     * in slot 3. For example [share, collect, report] yields a share icon in slot 1, a collect
     * toggle in slot 2 and a report icon in slot 3. Unknown types and entries past index 6 are
     * ignored.
     */
    override fun setFramesData(data: WebFramesBean) {
        super.hideMenu1()
        super.hideMenu2()
        super.hideMenu3()
        super.setTitle(data.title)
        // A null list leaves only the title in the bar.
        if (data.operateList != null) {

            if (data.operateList.size > 0) {
                val bean = data.operateList[0]
                when (bean.type) {
                    "share" -> super.showMenu1(R.mipmap.ic_title_share, OnClickListener { share(bean) })
                    "collect" -> {
                        if (bean.data.isStatus) {
                            super.showMenu1(R.mipmap.ic_collect_focus)
                        } else {
                            super.showMenu1(R.mipmap.ic_collect_normal)
                        }
                        // The listener is attached to btn_menu_1 directly because collect needs
                        // that view to swap its icon after each tap.
                        btn_menu_1.setOnClickListener { collect(btn_menu_1, data, bean) }
                    }
                    "publish" -> {
                        // For titles with any of these three prefixes the publish button is placed
                        // in the right-hand slot with an empty listener; every other title gets a
                        // publish button wired to publish.
                        if (data.title.startsWith("项目需求-") || data.title.startsWith("资源市场-") || data.title.startsWith("现场问答")) {
                            super.showRightNewMenu2(R.drawable.text_bg_fabu_shape, "发布", OnClickListener { })
                        } else {
                            super.showNewMenu1(R.drawable.text_bg_fabu_shape, "发布", OnClickListener { publish(data, bean) })
                        }
                    }
                    "search" -> {
                        // Exact title match; any other page shows the search button in the first
                        // slot instead.
                        if ("资源库" == data.title) {
                            super.showRightNewMenu1(R.drawable.text_bg_search_shape, "搜索", OnClickListener { search(data, bean) })
                        } else {
                            super.showNewMenu1(R.drawable.text_bg_search_shape, "搜索", OnClickListener { search(data, bean) })
                        }
                    }
                    "homepage" -> super.showMenu1("TA的主页", OnClickListener { toMemberHome(bean) })
                    "report" -> super.showMenu1(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    "urgent" -> super.showMenu1("加急", OnClickListener { urgent(bean) })
                    "history" -> super.showMenu1("历史反馈", OnClickListener { history(bean) })
                    else -> {
                    }
                }
            }

            // The second entry uses the same type names as the first, except that search shows an
            // icon rather than a text button and publish has no title check.
            if (data.operateList.size > 1) {
                val bean = data.operateList[1]
                when (bean.type) {
                    "share" -> super.showMenu2(R.mipmap.ic_title_share, OnClickListener { share(bean) })
                    "collect" -> {
                        if (bean.data.isStatus) {
                            super.showMenu2(R.mipmap.ic_collect_focus)
                        } else {
                            super.showMenu2(R.mipmap.ic_collect_normal)
                        }
                        // Same reason as for slot 1: collect needs btn_menu_2 to update its icon.
                        btn_menu_2.setOnClickListener { collect(btn_menu_2, data, bean) }
                    }
                    "publish" -> super.showNewMenu2(R.drawable.text_bg_fabu_shape, "发布", OnClickListener { publish(data, bean) })
                    "search" -> super.showMenu2(R.mipmap.ic_title_search, OnClickListener { search(data, bean) })
                    "homepage" -> super.showMenu2("TA的主页", OnClickListener { toMemberHome(bean) })
                    "report" -> super.showMenu2(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    "urgent" -> super.showMenu2("加急", OnClickListener { urgent(bean) })
                    "history" -> super.showMenu2("历史反馈", OnClickListener { history(bean) })
                    else -> {
                    }
                }
            }

            // Entries 2 through 6 all target the third slot, so with several report entries the
            // last one processed is the one applied last; index 4 goes through showReprotMen3
            // instead of showMenu3.
            if (data.operateList.size > 2) {
                val bean = data.operateList[2]
                when (bean.type) {
                    "report" -> super.showMenu3(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    else -> {
                    }
                }
            }

            if (data.operateList.size > 3) {
                val bean = data.operateList[3]
                when (bean.type) {
                    "report" -> super.showMenu3(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    else -> {
                    }
                }
            }
            if (data.operateList.size > 4) {
                val bean = data.operateList[4]
                when (bean.type) {
                    "report" -> super.showReprotMen3(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    else -> {
                    }
                }
            }
            if (data.operateList.size > 5) {
                val bean = data.operateList[5]
                when (bean.type) {
                    "report" -> super.showMenu3(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    else -> {
                    }
                }
            }
            if (data.operateList.size > 6) {
                val bean = data.operateList[6]
                when (bean.type) {
                    "report" -> super.showMenu3(R.mipmap.ic_title_report, OnClickListener { report(data, bean) })
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Clears the menus and title before navigating, so the bar stays empty until new frames data
     * is set. With page history the page script performs the back step through JavascriptMethods;
     * otherwise backHelper leaves this screen.
     */
    override fun goBack() {
        super.hideMenu1()
        super.hideMenu2()
        super.hideMenu3()
        super.setTitle("")
        if (webView.canGoBack()) {
            JavascriptMethods.newInstance(webView).goBack()
        } else {
            backHelper.backward()
        }
    }

    private fun share(bean: WebFramesBean.OperateListBean) {
        // The share selector is always anchored to btn_menu_2, whichever slot held the share
        // button; the chosen platform shares the entry's url, title, icon and description.
        ShareSelector(this@BestWebActivity.activity).setOnItemClickListener(object : ShareSelector.OnItemClickListener {
            override fun onItemClick(media: SHARE_MEDIA) {
                ShareUtils.getInstance(activity).WebSetting(bean.data.url)
                        .setTitle(bean.data.title)
                        .setThumb(bean.data.icon)
                        .setDescription(bean.data.desc)
                        .ready().share(media)
            }

        }).show(btn_menu_2)
    }

    /**
     * Title and type come from the tapped entry, while oid comes from the frame as a whole.
     */
    private fun report(data: WebFramesBean, bean: WebFramesBean.OperateListBean) {
        backHelper.builder()
                .setCls(ReportAty::class.java)
                .addParams("title", bean.data.title)
                .addParams("oid", data.oid)
                .addParams("type", bean.data.type)
                .build()
                .forward()
    }

    /**
     * Toggles on the entry's current status: a collected item sends saveCollect(false, …) and
     * shows the normal icon, otherwise saveCollect(true, …) and the focus icon. The middle
     * argument is 1 for NEWS_INFO and 2 for HELP_INFO; other names send no request, yet the icon
     * and status still flip. The icon changes at once without waiting for saveCollectSuccess,
     * whose body is empty.
     */
    private fun collect(textView: TextView, data: WebFramesBean, bean: WebFramesBean.OperateListBean) {
        if (bean.data.isStatus) {
            when (data.name) {
                WebFramesBean.Name.NEWS_INFO -> this.presenter.saveCollect(false, 1, data.oid)
                WebFramesBean.Name.HELP_INFO -> {
                    Logger.e(data.name)
                    this.presenter.saveCollect(false, 2, data.oid)
                }
            }
            HUtil.setTextViewDrawable(context, textView, R.mipmap.ic_collect_normal, 0, 0)
        } else {
            when (data.name) {
                WebFramesBean.Name.NEWS_INFO -> this.presenter.saveCollect(true, 1, data.oid)
                WebFramesBean.Name.HELP_INFO -> this.presenter.saveCollect(true, 2, data.oid)
            }
            HUtil.setTextViewDrawable(context, textView, R.mipmap.ic_collect_focus, 0, 0)
        }
        // Flipping after the request means the next tap sends the opposite value.
        bean.data.isStatus = !bean.data.isStatus
    }

    /**
     * urgent and history both just run the page function named by the entry's fcname.
     */
    private fun urgent(bean: WebFramesBean.OperateListBean) {
        JavascriptMethods.newInstance(webView).callMethods(bean.data.fcname)
    }

    private fun history(bean: WebFramesBean.OperateListBean) {
        JavascriptMethods.newInstance(webView).callMethods(bean.data.fcname)
    }

    private lateinit var payData: PlaceOrderBean

    /**
     * Stored first because both success paths later read payData.callbackfc.
     */
    override fun toPay(data: PlaceOrderBean) {
        this.payData = data
        StartPayDialog(activity, data.payPrice).setOnPayListener(object : StartPayDialog.OnPayListener {
            override fun onPay(position: Int) {
                // Position 1 starts Alipay and position 2 starts WeChat Pay; any other position
                // does nothing.
                when (position) {
                    1 -> AlipayManager(this@BestWebActivity.activity).setListener(object : AlipayManager.OnAlipayListener {
                        override fun onSuccess(payResult: PayResult) {
                            paySuccess(payData.callbackfc)
                        }

                        override fun onCancel(payResult: PayResult) {
                            showMessage("取消支付")
                        }

                        // A pending Alipay result shows no message and does not call the page.
                        override fun onWait(payResult: PayResult) {

                        }
                    }).pay(data.alipayInfo)

                    2 -> {
                        val wData = data.wxpayInfo
                        val api = WXAPIFactory.createWXAPI(activity, wData.appid)
                        try {
                            val req = PayReq()//拉起微信支付的api接口
                            req.appId = wData.appid
                            req.partnerId = wData.partnerid
                            req.prepayId = wData.prepayid
                            // Fixed package value required by the WeChat Pay SDK for app payments;
                            // every other field is copied from the server-provided wxpayInfo.
                            req.packageValue = "Sign=WXPay"
                            req.nonceStr = wData.noncestr
                            req.timeStamp = wData.timestamp
                            req.sign = wData.paysign
                            // Set before sendReq so the next onResume checks the stored result. If
                            // building or sending the request throws, the exception is swallowed
                            // silently and no message is shown.
                            wxPay = true
                            Log.e("devtwo", " wechat pay = ${api.sendReq(req)}")
                        } catch (e: Exception) {
                        }
                    }
                }

            }
        }).show()
    }

    /**
     * Shows a success message, then runs the page function whose name was supplied with the order.
     */
    internal fun paySuccess(name: String) {
        showMessage("支付成功")
        JavascriptMethods.newInstance(webView).callMethods(name)
    }

    /**
     * Maps the list type to the "from" value for the search screen: demand, service, resource or
     * help; any other name does nothing.
     */
    private fun search(data: WebFramesBean, bean: WebFramesBean.OperateListBean) {
        when (data.name) {
            WebFramesBean.Name.PROJECT_LIST -> {
                backHelper.builder().setCls(SearchActivity::class.java)
                        .addParams("from", "demand")
                        .build().forward()
            }
            WebFramesBean.Name.SERVICE_LIST -> {
                backHelper.builder().setCls(SearchActivity::class.java)
                        .addParams("from", "service")
                        .build().forward()
            }
            WebFramesBean.Name.RESOURCE_LIST -> {
                backHelper.builder().setCls(SearchActivity::class.java)
                        .addParams("from", "resource")
                        .build().forward()
            }
            WebFramesBean.Name.HELP_LIST -> {
                backHelper.builder().setCls(SearchActivity::class.java)
                        .addParams("from", "help")
                        .build().forward()
            }
        }
    }

    private fun toMemberHome(bean: WebFramesBean.OperateListBean) {
        Log.e("devone", "toMemberHome " + bean.data.fcname);
        JavascriptMethods.newInstance(webView).callMethods(bean.data.fcname)
    }

    /**
     * Logged-in users go to the publish screen matching the list, started with request code 1 so
     * that an OK result runs the returned page method in onActivityResult. Other list names do
     * nothing. Logged-out users get a dialog whose submit button opens the login screen.
     */
    private fun publish(data: WebFramesBean, bean: WebFramesBean.OperateListBean) {
        val instance = LoginManager.getInstance()
        if (instance.isLogin) {
            when (data.name) {
                WebFramesBean.Name.HELP_LIST -> backHelper.builder().setCls(AddQuestionAty::class.java)
                        .addParams("toHelpInfo", bean.data.toHelpInfo)
                        .addParams("toHelpList", bean.data.toHelpList)
                        .build().forward(1)

                // Passes the entry's info and list targets along with mId from the launching
                // intent.
                WebFramesBean.Name.PROJECT_LIST -> backHelper.builder().setCls(PublishDemandActivity::class.java)
                        .addParams("toProjectInfo", bean.data.toProjectInfo)
                        .addParams("toProjectList", bean.data.toProjectList)
                        .addParams("mID", mId)
                        .build().forward(1)
                WebFramesBean.Name.SERVICE_LIST -> backHelper.builder().setCls(PublishServiceActivity::class.java)
                        .addParams("toServiceInfo", bean.data.toServiceInfo)
                        .addParams("toServiceList", bean.data.toServiceList)
                        .addParams("mID", mId)
                        .build().forward(1)
            }
        } else {
            HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("您尚未登录" + resources.getString(R.string.app_name) + "，是否前往登录？")
                    .setSubmitButton("立即前往", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog) {
                            backHelper.forward(LoginActivity::class.java)
                        }
                    })
                    .build().show()
        }
    }

}
