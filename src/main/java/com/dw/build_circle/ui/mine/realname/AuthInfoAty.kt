/*
 * Shows a user's approved real-name authentication details, read-only, for either a company record
 * or a personal record. The type extra read in initData decides which layout section initView
 * makes visible. initView then asks AuthPresenter for the auth info. The presenter answers through
 * getAuthInfo, which fills that section's text fields and thumbnails and makes each thumbnail open
 * a full-screen image browser. The type field is the state these methods share: it picks both the
 * visible section and the part of AuthInfoBean that is read.
 */
package com.dw.build_circle.ui.mine.realname

import android.view.View
import com.dw.build_circle.R
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.CompanyNameBean
import com.dw.build_circle.presenter.AuthCollection.AuthPresenter
import com.dw.build_circle.presenter.AuthCollection.AuthView
import com.google.android.exoplayer2.util.Log
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.widget.prcturebrows.ImageBrowser
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_auth_info.*

class AuthInfoAty : BaseMvpActivity<AuthView,AuthPresenter>(),AuthView {


    // Chooses which section is shown (1 is the company section, any other value the personal one,
    // as AuthResultAty's type: 1 company, 2 personal), so it must be set before initView runs.
    var type = 0

    override fun getContentViewId() = R.layout.activity_auth_info

    override fun initListener() {

    }

    override fun initData() {

        // A missing extra gives 0, which falls into the personal branch in both initView and
        // getAuthInfo.
        type = intent.getIntExtra("type",0)
        Log.e("tanyi","认证类型 $type")

    }

    override fun initView() {
        if(type==1){
            ll_company.visibility = View.VISIBLE
            ll_personal.visibility = View.GONE
        }else{
            ll_company.visibility = View.GONE
            ll_personal.visibility = View.VISIBLE
        }

        // The result comes back through getAuthInfo below; the section visibility set above does
        // not depend on it.
        presenter.getAuthInfo()
    }

    override fun initPresenter() = AuthPresenter()

    override fun checkIdCard(data: String, type: Int) {
    }

    override fun companyAuth(data: String?) {
    }

    // Fills fields only for a record whose status is 2. A record with any other status, or a null
    // company or personal part, leaves the section empty. The branch follows the activity's type,
    // not which part of data is present, so with type 1 a personal record is ignored.
    override fun getAuthInfo(data: AuthInfoBean?) {

        if(type == 1){

            if(data!!.company!=null && data.company.status == 2){
                edt_company_name.setText(data.company.name)
                edt_company_address.setText(data.company.address)
                edt_company_mobile.setText(data.company.tel)
                // The thumbnails use the same URLs that the click handlers below pass to the
                // browser.
                ImageLoad.loadRound(activity,img_bussniess,data.company.businessLicense)
                ImageLoad.loadRound(activity,img_bussniess1,data.company.powerAttorney)
                ImageLoad.loadRound(activity,img_bussniess2,data.company.iclRepresentative)
                // Each tap opens a one-image browser, so index 0 is that image. A side missing
                // from legalPersonCard, which the company form does not require, opens it empty.
                img_company_front.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOfNotNull(data.company.legalPersonCard?.getOrNull(0)))
                        .show(0)
                }
                img_company_behind.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOfNotNull(data.company.legalPersonCard?.getOrNull(1)))
                        .show(0)
                }
                img_bussniess.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOf(data.company.businessLicense))
                        .show(0)
                }
                img_bussniess1.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOf(data.company.powerAttorney))
                        .show(0)
                }
                img_bussniess2.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOf(data.company.iclRepresentative))
                        .show(0)
                }
            }

        }else{
            if(data!!.personal!=null && data.personal.status == 2){
                edt_real_name.setText(data.personal.realname)
                edt_id_code.setText(data.personal.idCardNo)
                // Index 0 is the front side and index 1 the back side of the ID card, loaded into
                // img_card_front and img_card_behind.
                ImageLoad.loadRound(activity,img_card_front,data.personal.idCardImage[0])
                ImageLoad.loadRound(activity,img_card_behind,data.personal.idCardImage[1])
                // Each listener captures data, so the browser shows the image from the record
                // delivered in this callback.
                img_card_front.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOf(data.personal.idCardImage[0]))
                        .show(0)
                }
                img_card_behind.setOnClickListener {
                    ImageBrowser<Any>(context)
                        .setDatas(listOf(data.personal.idCardImage[1]))
                        .show(0)
                }
            }
        }
    }

    // This screen requests only getAuthInfo, so these callbacks have empty bodies.
    override fun personalAuth(data: String?) {
    }

    override fun relationCompany(data: String?) {
    }

    override fun getCompanyName(bean: CompanyNameBean?) {
    }

    override fun uploadImageSuccess(data: MutableList<String>?, type: Int) {
    }

    override fun downScuess() {

    }
}
