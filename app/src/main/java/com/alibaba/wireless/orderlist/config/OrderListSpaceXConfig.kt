/*
 * Reads the order-list render fatigue setting once, when this object is first used, and exposes it
 * in milliseconds with a floor.
 */
package com.alibaba.wireless.orderlist.config

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.spacex.support.SpacexServiceSupport

object OrderListSpaceXConfig {
    private val renderFatigueData = SpacexServiceSupport.instance()
        .getData(
            "TradePurchaseModuleFatigue",
            "tradePurchase_fatigue",
            JSONObject()
        ) as JSONObject

    /**
     * 订单列表渲染疲劳时间，默认是1秒
     * 修改方式：SpaceX模块名：TradePurchaseModuleFatigue，KEY ：tradePurchase_fatigue，单位毫秒
     */
    fun getRenderFatigueTime(): Long {
        // A missing or smaller value, such as 0 or 500, yields 1000; 3000 stays 3000.
        return maxOf(renderFatigueData.getLongValue("fatigue"), 1000)
    }
}
