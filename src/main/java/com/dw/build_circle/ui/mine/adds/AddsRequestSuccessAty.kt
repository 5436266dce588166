/*
 * A confirmation screen shown after an advertising request is sent, where both the back image and
 * the back text leave through backHelper.backward().
 */
package com.dw.build_circle.ui.mine.adds

import com.dw.build_circle.R
import com.loper7.base.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_advert_success.*

class AddsRequestSuccessAty : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_advert_success

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        img_back.setOnClickListener { backHelper.backward() }
        tv_back.setOnClickListener { backHelper.backward() }
    }
}
