/*
 * Confirmation screen shown after publishing. It sets a default "home" result straight away, so
 * leaving by Back also reports "home". Its two buttons replace that result, with "info" plus the
 * published id or with "home", before going back through backHelper.
 */
package com.dw.build_circle.ui.home.project_demand

import android.app.Activity
import android.content.Intent
import com.dw.build_circle.R
import com.loper7.base.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_publish_success.*

class PublishSuccessActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_publish_success

    override fun initData() {
        id = intent.getStringExtra("id")
    }
    var id = ""
    override fun initView() {
        //初始化
        var intent = Intent()
        intent.putExtra("type", "home")
        setResult(Activity.RESULT_OK,intent)
    }

    override fun initListener() {
        btn_to_details.setOnClickListener {
            var intent = Intent()
            intent.putExtra("type","info")
            intent.putExtra("id", id)
            setResult(Activity.RESULT_OK,intent)
            backHelper.backward()
        }
        btn_to_home.setOnClickListener {
            var intent = Intent()
            intent.putExtra("type","home")
            setResult(Activity.RESULT_OK,intent)
            backHelper.backward()
        }

    }
}
