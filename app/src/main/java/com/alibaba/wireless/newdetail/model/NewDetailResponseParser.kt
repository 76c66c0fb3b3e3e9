/*
 * Turns a detail-page response object into the list of WEEX components to render. Data flagged
 * "isCache" is wrapped whole as a single component. Network data is split into one component per
 * item of result.list. Both paths return null when there is nothing to render.
 */
package com.alibaba.wireless.newdetail.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.RenderType
import com.alibaba.wireless.flipper.utils.FastJsonUtil
import com.alibaba.wireless.flipper.viewmodel.ResponseDataParser

class NewDetailResponseParser : ResponseDataParser() {

    override fun parse(jsonObject: JSONObject, originUrl: String): MutableList<FlipperComponentData>? {
        // 判断数据来源 如果是缓存数据 直接使用 不用再加工了
        return if (jsonObject.containsKey("isCache") && jsonObject.getBoolean("isCache")) {
            parseFromCache(jsonObject, originUrl)
        } else {
            parseFromNet(jsonObject, originUrl)
        }
    }

    private fun parseFromCache(jsonObject: JSONObject, originUrl: String): MutableList<FlipperComponentData>? {
        val renderType = RenderType.WEEX
        // An empty cached object gives null rather than an empty list.
        return if (!jsonObject.isEmpty()) {
            mutableListOf(FlipperComponentData(renderType, originUrl, jsonObject))
        } else null
    }

    private fun parseFromNet(jsonObject: JSONObject, originUrl: String): MutableList<FlipperComponentData>? {
        var url = originUrl
        val renderType = RenderType.WEEX
        // A missing "result.list", or one that is not an array or is empty, gives null.
        val listObj = FastJsonUtil.getValueByKeyPath(jsonObject, "result.list")
        return if (listObj is JSONArray && !listObj.isEmpty()) {
            val components = ArrayList<FlipperComponentData>(listObj.size)
            listObj.forEach { dataObj ->
                val itemJO = FastJsonUtil.toJSON(dataObj)
                // While the URL is still empty, it is taken from each item's uiInfo.renderUrl;
                // once one item supplies it, every later item reuses that value. If originUrl is
                // "a", every component gets "a".
                if (url == "") {
                    url = FastJsonUtil.getValueByKeyPath(itemJO, "uiInfo.renderUrl")?.toString() ?: ""
                }
                components.add(FlipperComponentData(renderType, url, itemJO))
            }
            components
        } else null
    }
}
