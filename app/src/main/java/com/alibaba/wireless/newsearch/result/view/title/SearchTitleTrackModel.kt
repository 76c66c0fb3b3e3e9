/*
 * Sends analytics events for the search-result title bar: exposure and click events for the search
 * box, camera button and map button, plus click events for query bubbles and their delete action.
 * Each public method passes a type key to a private helper, which maps it to a view name and an
 * spm suffix. The helper then builds a string map from the keyword, optional expo data, and click
 * args from the TrackInfoDo. The map also gets an spm-cnt made by appending the suffix to the page
 * spm prefix. Exposures go to UTLog.viewExposeWithSpm, and clicks go to DataTrack.viewClick under
 * a fixed page name.
 */
package com.alibaba.wireless.newsearch.result.view.title

import android.text.TextUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

/**
 * Both constructor values are fixed for the life of the instance; the two getters below only
 * return them.
 */
class SearchTitleTrackModel(private val pageSpmAbValue: String?, private val trackInfoValue: TrackInfoDo?) {

    fun getPageSpmAb(): String? {
        return pageSpmAbValue
    }

    fun getTrackInfo(): TrackInfoDo? {
        return trackInfoValue
    }

    fun searchBoxExposeTrack(keywords: String) {
        titleBtnExposeTrack(SEARCH_BOX_TYPE, keywords)
    }

    fun cameraExposeTrack(keywords: String) {
        titleBtnExposeTrack(CAMERA_TYPE, keywords)
    }

    fun mapExposeTrack(keywords: String) {
        titleBtnExposeTrack(MAP_TYPE, keywords)
    }

    /**
     * Any type other than map or camera falls back to the search-box names, so SEARCH_BOX_TYPE and
     * an unrecognised string produce the same event.
     */
    private fun titleBtnExposeTrack(type: String, keywords: String) {
        // No exposure is sent without a page spm prefix, since spm-cnt is built from it.
        if (pageSpmAbValue != null) {
            var viewName = "se_navBar_searchBox"
            var spmEnd = "nav_bar.search_box"
            if (MAP_TYPE == type) {
                viewName = "se_navBar_mapSearchBtn"
                spmEnd = "nav_bar.map_search_btn"
            } else if (CAMERA_TYPE == type) {
                viewName = "se_navBar_cameraBtn"
                spmEnd = "nav_bar.camera_btn"
            }
            if (!TextUtils.isEmpty(viewName)) {
                val utParams: HashMap<String, String> = HashMap()
                utParams.put("se_keyword", keywords)
                // expo_data is added only when both the track info and its expoData are non-null.
                val expoData = trackInfoValue?.expoData
                if (expoData != null) {
                    utParams.put("expo_data", expoData)
                }
                val expoUtParams = trackInfoValue?.getClickArgs("click")
                if (!expoUtParams.isNullOrEmpty()) {
                    // Click-arg entries are added after se_keyword and expo_data, so a shared key
                    // replaces those values; spm-cnt is put after them and so always keeps the
                    // computed value.
                    utParams.putAll(expoUtParams as Map<String, String>)
                }
                // For example, a prefix "a.b." with MAP_TYPE gives "a.b.nav_bar.map_search_btn".
                val spmCnt = "$pageSpmAbValue$spmEnd"
                utParams.put("spm-cnt", spmCnt)
                UTLog.viewExposeWithSpm(viewName, spmCnt, utParams)
            }
        }
    }

    /**
     * 搜索地图btn埋点上报
     * @param keywords 搜索词
     */
    fun mapClickTrack(keywords: String) {
        titleBtnClickTrack(MAP_TYPE, keywords)
    }

    /**
     * 拍照搜索btn埋点上报
     * @param keywords 搜索词
     */
    fun cameraClickTrack(keywords: String) {
        titleBtnClickTrack(CAMERA_TYPE, keywords)
    }

    /**
     * 搜索框btn埋点上报
     * @param keywords 搜索词
     */
    fun searchBoxClickTrack(keywords: String) {
        titleBtnClickTrack(SEARCH_BOX_TYPE, keywords)
    }

    /**
     * Uses the same type-to-name mapping as the exposure path, but sends no expo_data and reports
     * through DataTrack under the page name instead of UTLog.
     */
    private fun titleBtnClickTrack(type: String, keywords: String) {
        if (pageSpmAbValue != null) {
            var viewName = "se_navBar_searchBox"
            var spmEnd = "nav_bar.search_box"
            if (MAP_TYPE == type) {
                viewName = "se_navBar_mapSearchBtn"
                spmEnd = "nav_bar.map_search_btn"
            } else if (CAMERA_TYPE == type) {
                viewName = "se_navBar_cameraBtn"
                spmEnd = "nav_bar.camera_btn"
            }
            if (!TextUtils.isEmpty(viewName)) {
                //埋点
                val utParams = HashMap<String, String>()
                utParams["se_keyword"] = keywords
                val spmCnt = pageSpmAbValue + spmEnd
                val clickArgs = trackInfoValue?.getClickArgs("click")
                if (!clickArgs.isNullOrEmpty()) {
                    utParams.putAll(clickArgs as Map<String, String>)
                }
                // Put after the click args so the computed spm-cnt overrides any spm-cnt they
                // carry.
                utParams["spm-cnt"] = spmCnt
                DataTrack.getInstance()
                        .viewClick("Page_AMNewSNOfferViewController", viewName, utParams)
            }
        }
    }


    /**
     * A null keyword is sent as an empty string, and position is sent as decimal text, so 3
     * becomes "3".
     */
    fun searchBoxBubbleClickTrack(position: Int, keywords: String?) {
        val viewName = "se_query_bubbleClick"
        val utParams = HashMap<String, String>()
        utParams["se_keyword"] = keywords ?: ""
        utParams["position"] = position.toString()
        val spmCnt = pageSpmAbValue + "query.bubble_click"
        utParams["spm-cnt"] = spmCnt
        DataTrack.getInstance()
            .viewClick("Page_AMNewSNOfferViewController", viewName, utParams)
    }

    /**
     * Same shape as the bubble click, differing only in the view name and the "query.delete_click"
     * spm suffix.
     */
    fun searchBoxDeleteClickTrack(position: Int, keywords: String?) {
        val viewName = "se_query_deleteClick"
        val utParams = HashMap<String, String>()
        utParams["se_keyword"] = keywords ?: ""
        utParams["position"] = position.toString()
        val spmCnt = pageSpmAbValue + "query.delete_click"
        utParams["spm-cnt"] = spmCnt
        DataTrack.getInstance()
            .viewClick("Page_AMNewSNOfferViewController", viewName, utParams)
    }

    /**
     * Type keys passed to the private helpers to choose the view name and spm suffix.
     */
    companion object {
        const val SEARCH_BOX_TYPE = "searchBox"
        const val CAMERA_TYPE = "camera"
        const val MAP_TYPE = "map"
    }

}
