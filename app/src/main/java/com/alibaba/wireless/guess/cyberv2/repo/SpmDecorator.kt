/*
 * Rewrites SPM strings in cached items' trackInfo in place so they carry the current page's first
 * three segments. The walk goes from items to data.trackInfo to its spmd field and each
 * uiTrackInfo entry's args spm-cnt. decorateSpm does the splice.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.fastjson.JSONObject

object SpmDecorator {
    /**
     * Returns unchanged unless pageSpm has exactly four dot-separated segments. Items that are not
     * objects or lack data.trackInfo are skipped.
     */
    fun decorateCacheData(pageSpm: String, data: JSONObject) {
        val pageSpmList = pageSpm.split(".")
        if (pageSpmList.size != 4) {
            return
        }
        val items = data.getJSONArray("items") ?: return
        for (item in items) {
            if (item !is JSONObject) {
                continue
            }
            item.getJSONObject("data")?.getJSONObject("trackInfo")?.let {
                decorateTrackInfo(pageSpmList, it)
            }
        }
    }

    private fun decorateTrackInfo(pageSpmList: List<String>, trackInfo: JSONObject) {
        val spmD = trackInfo.getString("spmd")
        spmD?.let { trackInfo.put("spmd", decorateSpm(pageSpmList, it)) }
        // Without uiTrackInfo, only spmd is rewritten.
        val uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo") ?: return
        for (key in uiTrackInfo.keys) {
            val value = uiTrackInfo.getJSONObject(key) ?: return
            val args = value.getJSONObject("args") ?: return
            val spmCnt = args.getString("spm-cnt")
            spmCnt?.let { args.put("spm-cnt", decorateSpm(pageSpmList, it)) }
        }
    }

    /**
     * Page a.b.c.d with input w.x.y.z gives a.b.c.z. Input without exactly four segments is
     * returned unchanged.
     */
    private fun decorateSpm(pageSpmList: List<String>, input: String): String {
        val inputList = input.split(".")
        if (inputList.size != 4) {
            return input
        }
        return "${pageSpmList[0]}.${pageSpmList[1]}.${pageSpmList[2]}.${inputList[3]}"
    }
}
