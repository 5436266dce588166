/*
 * A form for sending an advertising request with content, name and contact details. A counter
 * below the content field updates as the user types. On submit, the three fields are checked in
 * order and only then sent to the presenter. On success, commit shows the returned message and
 * moves on to AddsRequestSuccessAty through backHelper.forwardAndFinish.
 */
package com.dw.build_circle.ui.mine.adds

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dw.build_circle.R
import com.dw.build_circle.presenter.AdvertCollection.AdvertPresenter
import com.dw.build_circle.presenter.AdvertCollection.AdvertView
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_adds_request.*

class AddsRequestAty : BaseMvpActivity<AdvertView, AdvertPresenter>(), AdvertView {
    override fun getContentViewId(): Int = R.layout.activity_adds_request

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        edt_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 300, for example 12 characters gives "12/300".
                // This code does not itself cut input at 300.
                tv_count.text = "${s!!.length}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_commit.setOnClickListener {
            val content = edt_content.text.toString()
            val name = edt_name.text.toString()
            val mobile = edt_mobile.text.toString()
            // Only the first empty field, in the order content, name, mobile, is warned about. A
            // field holding only spaces counts as filled, because TextUtils.isEmpty checks for
            // zero length.
            when {
                TextUtils.isEmpty(content) -> showWarningMessage("请填写申请内容")
                TextUtils.isEmpty(name) -> showWarningMessage("请填写姓名")
                TextUtils.isEmpty(mobile) -> showWarningMessage("请填写联系方式")
                else -> presenter.commit(name, mobile, content)
            }
        }
    }

    override fun initPresenter(): AdvertPresenter = AdvertPresenter()

    override fun commit(data: String?) {
        showSuccessMessage(data)
        backHelper.forwardAndFinish(AddsRequestSuccessAty::class.java)
    }
}
