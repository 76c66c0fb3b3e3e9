/*
 * Carries the component's tracking data: UI tracking and jump arguments as JSON, plus exposure
 * data.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

import com.alibaba.fastjson.JSONObject

/**
 * 组件点位信息
 */
class ComponentTrackInfo {
    var uiTrackInfo: JSONObject? = null

    var jumpArgs: JSONObject? = null

    var expoData: String? = null
}
