package com.alibaba.wireless.search.aksearch.inputpage.model

import com.alibaba.fastjson.JSONObject

/**
 * @Description 搜索词业务标签
 *
 */
data class BusinessTagModel (
    // 业务名称
    var businessName: String?,
    // 是否开启附近检索
    var nearby: String?,
    // 是否需要透传地图样式
    var mapTransparent: String?
) {
    /**
     * The keyword and the tag keyword that the AI input view puts in its box, in that order, when
     * both are set; not part of genModelMap.
     */
    var mainKeyword: String? = null
    var tagKeyword: String? = null

    /**
     * Keys match the property names, and null properties are stored under their keys as null.
     */
    fun genModelMap(): JSONObject {
        val modelMap = JSONObject()
        modelMap["businessName"] = this.businessName
        modelMap["nearby"] = this.nearby
        modelMap["mapTransparent"] = this.mapTransparent
        return modelMap
    }
}
