/*
 * Carries the tracking strings attached to a filter item. clone copies all six fields into a new
 * instance, and toString lists them.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

class TrackInfo(
    var expoData: String? = null,      //曝光数据
    var clickData: String? = null,     //点击数据
    var traceId: String? = null,
    var pageId: String? = null,
    var spm: String? = null,
    var spmc: String? = null
) {

    fun clone(): TrackInfo {
        val info = TrackInfo()
        info.expoData = expoData
        info.clickData = clickData
        info.traceId = traceId
        info.pageId = pageId
        info.spm = spm
        info.spmc = spmc
        return info
    }

    /**
     * Every field is printed, and a null field appears as the text null.
     */
    override fun toString(): String {
        return "TrackInfo(expoData=$expoData, clickData=$clickData, traceId=$traceId, pageId=$pageId, spm=$spm, spmc=$spmc)"
    }

}
