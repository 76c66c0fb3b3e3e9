/*
 * Holds sixteen mutable properties in one data class, mostly nullable strings plus tab, sort,
 * button, page-layout and tracking objects.
 */
package com.alibaba.wireless.newsearch.result.repository.dto

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * Only emptyRetrievable has a default (false), so callers must pass every other property, even as
 * null.
 */
data class InnerMapData(
    var clickType: String?,
    var url: String?,
    var pageLifecycleId: String?,
    var optimizeParams: String?,
    var traceId: String?,
    var pageId: String?,
    var time: String?,
    var emptyCode: String?,
    var emptyMsg: String?,
    var emptyRetrievable: Boolean = false,
    var tabs: List<TabItemBean>?,
    var sorts: JSONObject?,
    var prefetchPageLayout: SRPageProtocol?,
    var buttons: JSONObject?,
    var hit_realtime_refresh_exp: String?,
    var trackInfo: TrackInfoDo?
)
