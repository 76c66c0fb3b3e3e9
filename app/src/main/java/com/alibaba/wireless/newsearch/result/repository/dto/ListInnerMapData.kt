/*
 * Holds list response fields as nullable strings, keeps items as an untyped fastjson JSONArray,
 * and requires isRealTimeRefresh, the only non-null field.
 */
package com.alibaba.wireless.newsearch.result.repository.dto

import com.alibaba.fastjson.JSONArray

data class ListInnerMapData(
    // 扩展信息
    var prePageExtraInfo: String?,
    // 是否有更多数据
    var hasMore: String?,
    // 生命周期
    var pageLifecycleId: String?,
    // 性能参数
    var optimizeParams: String?,
    var traceId: String?,
    var pageId: String?,
    var time: String?,
    // 商品列表
    var items: JSONArray?,
    // 是否为实时主动刷新
    var isRealTimeRefresh: Boolean
)
