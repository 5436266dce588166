/*
 * Collects a report about an item and submits it through the presenter. initData reads type, title
 * and oid from the intent extras and leaves the screen if any is empty. Tapping the type field
 * asks the presenter for categories. These come back in getReportTypes as a popup, and picking one
 * sets category. Submit checks category and content before calling reportSubmit, and reportResult
 * confirms and closes.
 */
package com.dw.build_circle.ui.web

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dw.build_circle.R
import com.dw.build_circle.bean.ReportTypeBean
import com.dw.build_circle.presenter.ReportCollection
import com.dw.build_circle.widget.ReportTypeDialog
import com.loper7.base.utils.HUtil
import com.lxj.xpopup.XPopup
import com.ixvirel.basemvp.BaseMvpActivity
import com.ixvirel.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_report.*

/**
 * 举报
 */
class ReportAty : BaseMvpActivity<ReportCollection.ReportView, ReportCollection.ReportPresenter>(), ReportCollection.ReportView {

    // type, title and oid are only read from the intent and passed unchanged to reportSubmit.
    var type = ""//举报类型
    // Empty until a category is picked in the popup, and submit is refused while it stays empty.
    var category = ""//举报category
    var title = ""
    var oid = ""

    override fun initData() {

        type = intent.getStringExtra("type")!!
        title = intent.getStringExtra("title")!!
        oid = intent.getStringExtra("oid")!!

        // Only empty values are caught here, and the warning is followed by going back through
        // backHelper.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(title) || TextUtils.isEmpty(oid)) {
            showWarningMessage("举报信息异常")
            backHelper.backward()
        }

    }

    override fun initView() {
    }

    override fun initListener() {

        edt_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 300, so 12 characters read as "12/300".
                tv_count.text = edt_content.length().toString() + "/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不做处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不做处理
            }
        })

        tv_type.setOnClickListener {
            // The categories arrive later through getReportTypes, not as a return value.
            presenter.getReportType()
        }

        btn_submit.setOnClickListener {
            if (TextUtils.isEmpty(category)) {
                showWarningMessage("请选择举报类别")
                return@setOnClickListener
            }
            val content = HUtil.ValueOf(edt_content)
            if (TextUtils.isEmpty(content)) {
                showWarningMessage("请输入举报内容")
                return@setOnClickListener
            }

            // Arguments go in the order category, type, oid, title, content.
            presenter.reportSubmit(category, type, oid, title, content)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_report
    }

    override fun initPresenter(): ReportCollection.ReportPresenter {
        return ReportCollection.ReportPresenter()
    }


    override fun showLoading() {


    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun requestException(e: ApiException) {
        super.requestException(e)
    }

    /**
     * 举报类别内容
     */
    override fun getReportTypes(data: List<ReportTypeBean.CategoryBean>?) {
        XPopup.Builder(this)
                .asCustom(ReportTypeDialog(this,
                        data,
                        object : ReportTypeDialog.MyClick {
                            override fun onSelect(bean: ReportTypeBean.CategoryBean?) {

                                // The name is only for display, while the id is what gets
                                // submitted as category.
                                tv_type.text = bean!!.name

                                category = bean.id
                            }

                        }))
                .show()
    }

    /**
     *举报结果
     */
    override fun reportResult(data: String?) {
        // finish closes the screen only after the presenter reports success.
        showMessage("举报成功")
        finish()
    }

}
