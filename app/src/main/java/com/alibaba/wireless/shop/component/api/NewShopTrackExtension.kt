/*
 * Reports exposure tracking for each element of the shop's bottom navigation bar. The function
 * sends six view-expose events, each under its own path. For each event it pulls that element's
 * arguments out of the supplied track info and converts them to a map. All six events share the
 * caller's paramName and the current time.
 */
package com.alibaba.wireless.shop.component.api

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.shop.ext.getParamByIndex
import com.alibaba.wireless.shop.ext.jsonToMap
import com.alibaba.wireless.ut.DataTrack

/**
 * @功能描述 店铺底部导航各元素的曝光埋点
 */
fun expoNavigatorComponentData(trackInfo: JSONObject, paramName: String) {
    // If an args path is missing from trackInfo, the safe call passes null instead of a map, so
    // the event is still sent, just without arguments.
    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("navfotter.args", trackInfo)?.jsonToMap())
    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter.searchicon", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("searchIcon.args", trackInfo)?.jsonToMap())

    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter.searchbox", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("searchBox.args", trackInfo)?.jsonToMap())
    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter.attention", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("attention.args", trackInfo)?.jsonToMap())
    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter.wangwang", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("wangwang.args", trackInfo)?.jsonToMap())
    DataTrack.getInstance()
        .viewExpose(paramName, "/1688.shop.navfotter.clickMoreAction", System.currentTimeMillis(),
            getParamByIndex<JSONObject>("clickMoreAction.args", trackInfo)?.jsonToMap())
}
