/*
 * Shows a confirmation after a question is posted and tells the calling screen where to go next
 * through the activity result. initView sets a "home" result up front, so leaving by the back
 * arrow still reports "home". The detail button overrides it with "info" and the id that initData
 * read from the launching intent.
 */
package com.dw.build_circle.ui.wiki

import android.app.Activity
import android.content.Intent
import com.dw.build_circle.R
import com.loper7.base.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_help_success.*

class AddQuestionSuccessAty : BaseActivity() {

    var id = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_help_success
    }

    override fun initData() {
        id = intent.getStringExtra("id")
    }

    override fun initView() {
        var intent = Intent()
        intent.putExtra("type", "home")
        setResult(Activity.RESULT_OK,intent)
    }

    override fun initListener() {
        img_back.setOnClickListener {
            backHelper.backward()
        }
        tv_back.setOnClickListener {
            var intent = Intent()
            intent.putExtra("type", "home")
            setResult(Activity.RESULT_OK,intent)
            backHelper.backward()
        }
        tv_detail.setOnClickListener {
            var intent = Intent()
            intent.putExtra("type", "info")
            intent.putExtra("id",id)
            setResult(Activity.RESULT_OK,intent)
            backHelper.backward()
        }
    }
}
