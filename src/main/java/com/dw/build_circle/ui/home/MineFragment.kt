/*
 * Shows the signed-in user's profile: avatar, name, tags, member and real-name status, address and
 * identity count. It also opens native screens or web pages from its buttons. Reloads go through
 * the presenter, which answers through the view callbacks setUserInfo, getAreaList,
 * editUserAddress, getAuthInfo and setUserConfig. When the stored login has no address, the
 * fragment looks up the located province and then the city in two getAreaList rounds, saves that
 * address, and reloads the profile from the editUserAddress callback. onStop sets needRefreshData
 * and onResume consumes it, so the profile is fetched again after the user comes back.
 */
package com.dw.build_circle.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.bean.AreaBean
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.IdentityInfoBean
import com.dw.build_circle.bean.LoginBean
import com.dw.build_circle.bean.UserConfigBean
import com.dw.build_circle.presenter.MineCollection
import com.dw.build_circle.ui.mine.CompanyManageActivity
import com.dw.build_circle.ui.mine.adds.AddsRequestAty
import com.dw.build_circle.ui.mine.identity.IdentityAty
import com.dw.build_circle.ui.mine.realname.AuthResultAty
import com.dw.build_circle.ui.mine.realname.RealNameHintAty
import com.dw.build_circle.ui.mine.setting.SettingActivity
import com.dw.build_circle.ui.mine.userinfo.AuthAreaListActivity
import com.dw.build_circle.ui.mine.userinfo.UserInfoActivity
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.utils.ShareUtils
import com.dw.build_circle.utils.WxUtils
import com.dw.build_circle.widget.BusinessBottomDialogView
import com.dw.build_circle.widget.ShareSelector
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.StatusBarHelper
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.ixvirel.basemvp.BaseMvpFragment
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvpFragment<MineCollection.View, MineCollection.Presenter>(), MineCollection.View,
    View.OnClickListener {

	// Holds the latest profile from setUserInfo; toReal falls back to the stored login while this
	// is still null.
	var mLoginInfo: LoginBean? = null
	
	/**
	 *    desc   : 绑定微信授权用的接口
	 */
	var api: IWXAPI? = null
	
	// Set to true in onStop and cleared in initView and after every onResume, so a reload happens
	// on a resume that follows a stop.
	var needRefreshData = false
	
	override fun getLayout(): Int {
		return R.layout.fragment_mine
	}
	
	override fun initView() {
		StatusBarHelper.setStatusBarViewHeight(context, view_statusBar)
		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
		// The spinner starts at 0dp and is pulled down to 65dp below the top, converted to pixels
		// for the screen density.
		swipeRefreshLayout.setProgressViewOffset(true, DisplayUtil.dip2px(context, 0F), DisplayUtil.dip2px(context, 65F))
		
		
		// When nobody is logged in, no request is sent and the views keep their layout defaults.
		if (LoginManager.getInstance().isLogin) {
			ImageLoad.loadCircle(context, iv_portrait, LoginManager.getInstance().login.portrait)
			tv_name.text = LoginManager.getInstance().login.nickname
			
			LoginBean.setUserTagsImage(
				context, linear_tags, LoginManager.getInstance().login.isIsMember,
				LoginManager.getInstance().login.type,LoginManager.getInstance().login.memberExpire,
				LoginManager.getInstance().login)
			
			// All three address parts must be empty to take the location path; a single filled
			// part skips it and loads the profile directly.
			if (TextUtils.isEmpty(LoginManager.getInstance().login.cityName) &&
				TextUtils.isEmpty(LoginManager.getInstance().login.provinceName) &&
				TextUtils.isEmpty(LoginManager.getInstance().login.countyName)
			) {
				Log.e("MineFragment","定位城市 "+LoginManager.mLocationCity+"----------"+LoginManager.mLocationProvince)
				// The parent id "0" asks for the top-level list matched against the located
				// province name; the answer arrives in getAreaList, which continues with the city.
				presenter.getAreaList("0", LoginManager.mLocationProvince)
			} else {
				presenter.getUserInfo()
				presenter.getIdentityInfo()
			}
		}
		
		needRefreshData = false
		
		
	}
	
	// An empty string means that step of the location lookup has not finished yet; getAreaList
	// fills mProID first and mCityID second, then leaves both alone.
	var mProID: String = ""
	var mCityID: String = ""
	override fun initData() {
	}
	
	// Most buttons share onClick through their view ids; the address, refresh and WeChat actions
	// use their own lambdas.
	override fun initListener() {
		btn_project_manage.setOnClickListener(this)
		btn_my_wallet.setOnClickListener(this)
		btn_my_help.setOnClickListener(this)
		//我的收藏
		btn_my_collect.setOnClickListener(this)
		btn_vip.setOnClickListener(this)
		btn_auth_real.setOnClickListener(this)
		
		btn_maintain_info.setOnClickListener(this)
		btn_help_center.setOnClickListener(this)
		btn_apply_advert.setOnClickListener(this)
		btn_share_app.setOnClickListener(this)
		iv_portrait.setOnClickListener(this)
		btn_user_home.setOnClickListener(this)
		btn_company_manage.setOnClickListener(this)
		btn_setting_app.setOnClickListener(this)
		tv_human_resources.setOnClickListener(this)
		tv_Business_license.setOnClickListener(this)
		tv_phone_mine.setOnClickListener(this)
		
		titleBar.setOnMenuListener {
		}
		
		ll_address_title.setOnClickListener {
			HAlertDialog.Builder(context).setCancelButton(false).setMessage("指您所有身份的统一地址，该地址展示在您的主页和资源库中供查阅。").setSubmitButton("我知道了") {
			
			}.build().show()
		}
		
		btn_address_info.setOnClickListener {
			// onActivityResult reads a result with requestCode 4 as the list of picked areas.
			AuthAreaListActivity.start(backHelper, 4,3 )
		}
		
		// Pull-to-refresh reloads the profile and identities; hideLoading clears the spinner when
		// the presenter is done.
		swipeRefreshLayout.setOnRefreshListener {
			presenter.getUserInfo()
			presenter.getIdentityInfo()
		}
		
		// This button is visible only while the profile has no unionId (see setUserInfo). The API
		// object is created on the first tap and reused after that.
		btn_wx.setOnClickListener {
			if (WxUtils.isWeixinAvilible(context)) {
				Log.e("MineFragment", "微信已经安装");
				if (api == null){
					api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
				}
				//发送授权请求
				var req = SendAuth.Req();
				//授权读取用户信息
				req.scope = "snsapi_userinfo";
				//自定义信息
				req.state = "wx_login_zhuQuan";
				//向微信发送请求
				api!!.sendReq(req);
			} else {
				showErrorMessage("未安装微信")
			}
		}
		
	}
	
	
	override fun onResume() {
		super.onResume()
		if (needRefreshData) {
			presenter.getUserInfo()
			presenter.getIdentityInfo()
		}
		needRefreshData = false
		
		
	}
	
	override fun onStop() {
		super.onStop()
		needRefreshData = true
	}
	
	// Web pages open through the BestWebElement builder in BestWebActivity; native screens open
	// through backHelper.forward.
	override fun onClick(v: View) {
		when (v.id) {
			R.id.btn_project_manage -> { // 我的内容
				// The link carries the logged-in user's id in its query, so a stored login must
				// exist here.
				BestWebElement.getBuilder(backHelper)
					.setCls(BestWebActivity::class.java)
					.setUrl("https://h5.example/appPage/page1.html#/mine/mineManage/mineManageProject?did=${LoginManager.getInstance().login.id}")
					.start()
			}
			R.id.btn_my_wallet -> { // 我的钱包
				BestWebElement.getBuilder(backHelper)
					.setCls(BestWebActivity::class.java)
					.setUrl("https://h5.example/appPage/page1.html#/mine/mineRecord")
					.start()
			}
			R.id.btn_my_help -> { // 我的求助
				BestWebElement.getBuilder(backHelper)
					.setCls(BestWebActivity::class.java)
					.setUrl("https://h5.example/appPage/page1.html#/mine/mineHelp")
					.start()
			}
			// 添加广告
			R.id.btn_apply_advert -> {
				backHelper.forward(AddsRequestAty::class.java)

			}
			R.id.btn_my_collect -> {
            BestWebElement.getBuilder(backHelper).setCls(BestWebActivity::class.java).setUrl("https://h5.example/appPage/page1.html#/mine/mineSc").start()
		}
			// 个人中心
			R.id.iv_portrait -> {
				// When this screen returns OK under any requestCode other than 4, onActivityResult
				// reloads only the user info.
				backHelper.forward(UserInfoActivity::class.java, 0)
			}
			// 设置
			R.id.btn_setting_app -> {
				backHelper.forward(SettingActivity::class.java)
			}
			// 维护信息
			R.id.btn_maintain_info -> {
				backHelper.forward(IdentityAty::class.java)
			}
			// 实名认证
			R.id.btn_auth_real -> {
				toReal()
			}
			// 帮助中心
			R.id.btn_help_center -> {
				BestWebElement.getBuilder(backHelper)
					.setCls(BestWebActivity::class.java)
					.setUrl("https://h5.example/appPage/page1.html#/mine/mineHelpCenter/mineHelpCenter")
					.start()
			}
			// 公司管理
			R.id.btn_company_manage -> {
				Log.e("MineFragment", "公司管理")
				backHelper.forward(CompanyManageActivity::class.java)
			}
			// 用户首页
			R.id.btn_user_home -> {
				// Opens the user's home page only when a stored login exists to supply the id.
				if (LoginManager.getInstance().login != null) {
					BestWebElement.getBuilder(backHelper)
						.setCls(BestWebActivity::class.java)
						.setUrl("https://h5.example/appPage/page3.html#/index?id=${LoginManager.getInstance().login.id}")
						.start()
					
				}
			}
			// 开通会员
			R.id.btn_vip -> {
				BestWebElement.getBuilder(backHelper)
					.setCls(BestWebActivity::class.java)
					.setUrl("https://h5.example/appPage/page1.html#/mine/mineVip")
					.start()
			}
			// 分享
			R.id.btn_share_app -> {
				// The base loading overlay is shown through super, because this class overrides
				// showLoading as empty; the presenter answers in setUserConfig.
				super.showLoading()
				presenter.getUserConfig()
			}
			// 人力资源服务图片
			R.id.tv_human_resources -> {
				// The browser gets a single local image and opens at index 0.
				var mArrImage = ArrayList<Int>()
				mArrImage.add(R.mipmap.new_img_setting_service)
				ImageBrowser<Any>(context).setDatas(mArrImage).show(0)
			}
			
			// 联系方式
			R.id.tv_phone_mine -> {
				// Each number in this sheet closes the sheet first, then opens the
				// call-confirmation sheet through toTakePhone.
				var mPhoneDialog = BusinessBottomDialogView(context,R.layout.bottom_phone_mine,false)
				mPhoneDialog.show()
				
				var ivClose =  mPhoneDialog.findViewById<ImageView>(R.id.iv_close)
				var tvNumber_002 =  mPhoneDialog.findViewById<TextView>(R.id.tv_number_002)
				var tvNumber_709 =  mPhoneDialog.findViewById<TextView>(R.id.tv_number_709)
				
				ivClose.setOnClickListener {
					mPhoneDialog.dismiss()
				}
				tvNumber_002.setOnClickListener {
					mPhoneDialog.dismiss()
					toTakePhone("000-00000001")
				}
				tvNumber_709.setOnClickListener {
					mPhoneDialog.dismiss()
					toTakePhone("000-00000002")
				}
				
			}
			
			// Business license 营业执照
			R.id.tv_Business_license -> {
				var mArrImage = ArrayList<Int>()
				mArrImage.add(R.mipmap.img_setting_license)
				ImageBrowser<Any>(context).setDatas(mArrImage).show(0)
			}
			else -> {
			
			}
		}
		
	}
	
	/**
	 *    desc   : 拨打电话
	 */
	private fun toTakePhone(number: String) {
		// The second sheet shows the number; only the call button dials it through HUtil.call, and
		// cancel just closes the sheet.
		val mPhoneDialog = BusinessBottomDialogView(context, R.layout.bottom_take_phone_number, false)
		mPhoneDialog.show()
		
		val tvNumber: TextView = mPhoneDialog.findViewById(R.id.tv_number)
		tvNumber.text = number
		val tvTakePhone: TextView = mPhoneDialog.findViewById(R.id.tv_take_phone)
		val tvCancel: TextView = mPhoneDialog.findViewById(R.id.tv_cancel)
		
		tvTakePhone.setOnClickListener {
			mPhoneDialog.dismiss()
			HUtil.call(activity,number)
		}
		
		tvCancel.setOnClickListener {
			mPhoneDialog.dismiss()
		}
		
		
	}
	
	// is_auth is a numeric string. Any value above 0 opens the result screen with the status,
	// type, remark and the whole bean. Otherwise the real-name hint screen opens. Until the
	// profile arrives, the stored login stands in for it.
	private fun toReal() {
		if (mLoginInfo == null) mLoginInfo = LoginManager.getInstance().login
		Log.e("MineFragment","mLoginInfo?.is_auth ${mLoginInfo?.is_auth}")
		if (mLoginInfo?.is_auth!!.toInt() > 0) {
			val intent = Intent(activity, AuthResultAty::class.java)
			intent.putExtra("status", mLoginInfo!!.is_auth!!.toInt())
			intent.putExtra("type", mLoginInfo!!.type)
			intent.putExtra("remark", mLoginInfo!!.remarks)
			intent.putExtra("LoginBean",mLoginInfo)
			backHelper.forward(intent)
		} else {
			backHelper.forward(RealNameHintAty::class.java)
		}
	}
	
	// The areas list is ordered province, city, county. Missing levels are shown as placeholder
	// text and sent as the string "null". For example, two areas A and B show "A-B-全区" and call
	// editUserAddress(A.id, B.id, "null", false). An empty list changes nothing.
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				val areas = data!!.getSerializableExtra("areas") as List<AreaBean>
				if (areas.size >= 3) {
					tv_address.text = areas[0].name + "-" + areas[1].name + "-" + areas[2].name
					presenter.editUserAddress(areas[0].id, areas[1].id, areas[2].id, false)
				} else if (areas.size >= 2) {
					tv_address.text = areas[0].name + "-" + areas[1].name + "-" + "全区"
					presenter.editUserAddress(areas[0].id, areas[1].id, "null", false)
				} else if(areas.size >=1){
					tv_address.text = areas[0].name + "-" + "全市" + "-" + "全区"
					presenter.editUserAddress(areas[0].id, "null", "null", false)
				}
			} else {
				// Any other OK result reloads only the user info, not the identities.
				presenter.getUserInfo()
			}
		}
	}
	
	// Left empty so presenter calls show no overlay; the share button calls the base version
	// directly.
	override fun showLoading() {}
	
	// The null check covers the case where the fragment's view is gone and the synthetic lookup
	// returns null.
	override fun hideLoading() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.isRefreshing = false
		}
		super.hideLoading()
	}
	
	override fun initPresenter(): MineCollection.Presenter {
		return MineCollection.Presenter()
	}
	
	// The new profile is synced into LoginManager before the views are filled, so the address text
	// read back from LoginManager reflects this data.
	override fun setUserInfo(data: LoginBean?) {
		mLoginInfo = data
   	Log.e("MineFragment","type ${mLoginInfo!!.type}--------is_auth ${mLoginInfo!!.is_auth}")
		
		LoginManager.getInstance().syncLoginInfo(data)
		ImageLoad.loadCircle(context, iv_portrait, data?.portrait)
		tv_name.text = data?.nickname
		LoginBean.setUserTagsImage(
			context, linear_tags, data!!.isIsMember, data.type,
			   data.memberExpire, data)
		btn_become_vip.text = if (data.isIsMember) "续费会员" else "开通会员"
		// Only is_auth "2" counts as authenticated here, while toReal opens the result screen for
		// any value above 0.
		tv_auth_status.text = if (data.is_auth.equals("2")) "已认证" else "未认证"
		
		tv_address.text = LoginManager.getInstance().login.addressAll
		
		// A count of zero or below clears the text instead of showing a number.
		if(data.identityCount > 0){
			tv_maintain_number.text = "已选择"+data.identityCount+"个"
		}else{
			tv_maintain_number.text = ""
		}
		
		
		// The WeChat binding row and its divider are shown only while the account has no unionId.
		if (TextUtils.isEmpty(data.unionId)){
			btn_wx.visibility = View.VISIBLE
			btn_wx_line.visibility = View.VISIBLE
		}else{
			btn_wx.visibility = View.GONE
			btn_wx_line.visibility = View.GONE
		}
		
		
	}
	
	override fun getIdentityInfo(data: MutableList<IdentityInfoBean?>?) {
		data?.forEach { identityInfoBean ->
			if (identityInfoBean?.identity != null) {
				for (b in identityInfoBean.identity) {
				}
			}
		}
	}
	
	// This is the second half of the location lookup. The first call stores the province id and
	// asks for its cities by the located city name. The second call stores the city id and saves
	// province plus city with county "null" and flag true. For example, the first call with "11"
	// stores mProID="11"; the next call with "1101" saves ("11", "1101", "null", true). After both
	// ids are set, or when areaId is null, nothing happens.
	override fun getAreaList(areaId: String?, name: String?) {
		if (TextUtils.isEmpty(mProID)) {
			if (areaId != null) {
				mProID = areaId
				presenter.getAreaList(mProID, LoginManager.mLocationCity)
			}
		} else {
			if (TextUtils.isEmpty(mCityID) && areaId != null) {
				mCityID = areaId
				presenter.editUserAddress(mProID, mCityID, "null", true)
			}
		}
	}
	
	// After an address save succeeds, the profile and identities are fetched again so the new
	// address shows.
	override fun editUserAddress() {
		presenter.getUserInfo()
		presenter.getIdentityInfo()
	}
	
	
	// A company record takes priority over a personal one. With no data, or neither record
	// present, the real-name hint screen opens instead.
	override fun getAuthInfo(data: AuthInfoBean?) {
		when {
			data == null -> {
				backHelper.forward(RealNameHintAty::class.java)
			}
			data.company != null -> {
				val intent = Intent(activity, AuthResultAty::class.java)
				intent.putExtra("status", data.company.status)
				intent.putExtra("remark", data.company.remarks)
				//1为企业，2为个人
				intent.putExtra("type", 1)
				backHelper.forward(intent)
			}
			data.personal != null -> {
				val intent = Intent(activity, AuthResultAty::class.java)
				intent.putExtra("status", data.personal.status)
				intent.putExtra("remark", data.personal.remarks)
				intent.putExtra("type", 2)
				backHelper.forward(intent)
			}
			else -> {
				backHelper.forward(RealNameHintAty::class.java)
			}
		}
	}
	
	
	// The share picker is anchored on the share button. The chosen platform shares a web link
	// built from data.shareUrl with a fixed title and description. Only a failed share shows a
	// message, with the error text or nothing after it.
	override fun setUserConfig(data: UserConfigBean) {
		ShareSelector(activity as Activity).setOnItemClickListener { media ->
			ShareUtils.getInstance(activity as Activity)
				.WebSetting(data.shareUrl)
				.setTitle("筑圈-全国建筑行业资源共享平台")
				.setThumb("")
				.setDescription("建筑人员及工人招聘求职、设备设施租赁买卖、材料买卖、公司合作等业务，覆盖施工、监理、建设、造价、设计、地勘、检测、金融、供应商、培训、保险等有关企业")
				.ready()
				.setUMShareListener(object : UMShareListener {
					override fun onStart(p0: SHARE_MEDIA?) {
					}
					
					override fun onResult(p0: SHARE_MEDIA?) {
					}
					
					override fun onCancel(p0: SHARE_MEDIA?) {
					}
					
					override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
						showMessage("分享失败 ${p1?.message ?: ""}")
					}
					
				})
				.share(media)
		}.show(btn_share_app)
	}
	
	// Creates the fragment with an empty arguments Bundle; nothing in this class reads from it.
	companion object {
		fun newInstance(): MineFragment {
			val args = Bundle()
			val fragment = MineFragment()
			fragment.arguments = args
			return fragment
		}
	}
}
