/*
 * Converts page data into component lists: headers from a header model, nullable page protocol and
 * log params; items from a nullable JSON array under a layout type.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol

interface IProtocolParser {
    /**
     * 转换header信息
     */
    fun toHeaderComponentList(headerModel: QuickHeaderModel,pageModel: SRPageProtocol?,logParam: Map<String, Any?>): List<Component>

    /**
     * 将items转换为组件列表
     */
    fun jsonArrayToComponentList(items: JSONArray?,pageLayoutType:String): List<Component>?
}
