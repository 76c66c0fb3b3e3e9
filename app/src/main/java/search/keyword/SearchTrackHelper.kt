/*
 * Sends analytics for the search navigation bar and the query bubbles. The expose and track
 * wrappers each name a nav type and funnel into one of two methods: exposeNavBar logs an exposure
 * through UTLog, and trackNavClick logs a click through DataTrack. Both map the nav type to a
 * control name and id and build spm-cnt from spmPrefix. Bubble and delete clicks bypass that
 * mapping and write their own arguments. Each method first offers the call to surgeonFlag's
 * dispatch when InstrumentAPI reports support for its index.
 */
package search.keyword

import android.taobao.zenlarex.extra.uc.e
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

internal class SearchTrackHelper(
    val spmPrefix: String?,
    // 关键词曝光数据
    val trackInfo: TrackInfoDo?
) {
    fun exposeSearchBox(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            exposeNavBar("searchBox", keywords)
        }
    }

    fun exposeCameraEntry(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "4",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            exposeNavBar("camera", keywords)
        }
    }

    fun exposeMapEntry(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            exposeNavBar("map", keywords)
        }
    }

    fun exposeNavBar(
        navType: String,
        keywords: String
    ) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any>(
                    this, navType, keywords
                )
            )
            return
        }
        // Without a prefix no spm can be built, so no exposure is sent at all.
        if (spmPrefix == null) {
            return
        }
        var controlName: String?
        var controlId: String?
        if ("map" == navType) {
            controlName = "se_navBar_mapSearchBtn"
            controlId = "nav_bar.map_search_btn"
        } else if ("camera" == navType) {
            controlName = "se_navBar_cameraBtn"
            controlId = "nav_bar.camera_btn"
        } else {
            controlName = "se_navBar_searchBox"
            controlId = "nav_bar.search_box"
        }
        if (!TextUtils.isEmpty(controlName)) {
            val kvMap: MutableMap<String, String> = e.a("se_keyword", keywords)
            // spmPrefix is joined as is with no separator added: a prefix of "p." gives
            // "p.nav_bar.search_box".
            val spm = spmPrefix + controlId
            // 添加 expo_data 埋点上报的参数
            trackInfo?.expoData?.let { expoData ->
                kvMap.put("expo_data", expoData)
            }
            // Click arguments from trackInfo also go into the exposure and override se_keyword or
            // expo_data when they share a key.
            val clickArgs: Map<String, String>? = trackInfo?.getClickArgs("click")
            if (!clickArgs.isNullOrEmpty()) {
                kvMap.putAll(clickArgs)
            }
            // Set last so it wins over any spm-cnt carried in clickArgs.
            kvMap.put("spm-cnt", spm)
            // The logger is given its own HashMap copy of kvMap.
            UTLog.viewExposeWithSpm(controlName, spm, HashMap(kvMap))
        }
    }

    fun trackSearchBoxSubmit(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            trackNavClick("searchBox", keywords)
        }
    }

    fun trackCameraSubmit(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            trackNavClick("camera", keywords)
        }
    }

    fun trackMapSubmit(keywords: String) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any>(
                    this, keywords
                )
            )
        } else {
            trackNavClick("map", keywords)
        }
    }

    /**
     * Click counterpart of exposeNavBar, with the same navType mapping and the same exit on a null
     * prefix, but without expo_data. It reports against the Page_AMNewSNOfferViewController page.
     */
    fun trackNavClick(
        navType: String,
        keywords: String
    ) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any>(
                    this, navType, keywords
                )
            )
            return
        }
        if (spmPrefix == null) {
            return
        }
        var controlName: String?
        var controlId: String?
        if ("map" == navType) {
            controlName = "se_navBar_mapSearchBtn"
            controlId = "nav_bar.map_search_btn"
        } else if ("camera" == navType) {
            controlName = "se_navBar_cameraBtn"
            controlId = "nav_bar.camera_btn"
        } else {
            controlName = "se_navBar_searchBox"
            controlId = "nav_bar.search_box"
        }
        if (!TextUtils.isEmpty(controlName)) {
            val kvMap: MutableMap<String, String> = e.a("se_keyword", keywords)
            val spm = spmPrefix + controlId
            // clickArgs are merged before spm-cnt, so the computed spm-cnt overrides one carried
            // there.
            val clickArgs: Map<String, String>? = trackInfo?.getClickArgs("click")
            if (!clickArgs.isNullOrEmpty()) {
                kvMap.putAll(clickArgs)
            }
            kvMap.put("spm-cnt", spm)
            DataTrack.getInstance().viewClick(
                "Page_AMNewSNOfferViewController",
                controlName,
                kvMap
            )
        }
    }

    /**
     * Reports a bubble tap with its position; a null keyword is sent as an empty se_keyword, and
     * trackInfo's arguments are not added.
     */
    fun trackBubbleClick(position: Int, keyword: String?) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "11",
                arrayOf<Any?>(
                    this, position, keyword
                )
            )
            return
        }
        val args: MutableMap<String, String> = HashMap()
        args["se_keyword"] = keyword?: ""
        args["position"] = position.toString()
        args["spm-cnt"] = spmPrefix + "query.bubble_click"
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController", "se_query_bubbleClick", args)
    }

    /**
     * Same shape as trackBubbleClick; only the control name and spm suffix differ.
     */
    fun trackDeleteClick(position: Int, keyword: String?) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "12", arrayOf<Any?>(
                    this, position, keyword
                )
            )
            return
        }
        val args: MutableMap<String, String> = HashMap()
        args["se_keyword"] = keyword?: ""
        args["position"] = position.toString()
        args["spm-cnt"] = spmPrefix + "query.delete_click"
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController", "se_query_deleteClick", args)
    }

    companion object {
        /**
         * Shared by all instances and checked at the start of every method.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
