package com.dw.build_circle.ui.web.view

import com.dw.build_circle.bean.PlaceOrderBean
import com.dw.build_circle.bean.WebFramesBean

/**
 * 处理WebView交互接口
 */
interface WebDelegate {

    /**
     * 设置标题
     */
    fun setWebTitle(title: String)

    /**
     * 设置Frames数据
     */
    fun setFramesData(data: WebFramesBean)

    /**
     * 拉起支付
     */
    fun toPay(data: PlaceOrderBean)
}
