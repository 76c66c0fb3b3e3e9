/*
 * Sends analytics events for the AI tool tab: a click on a given item, an exposure of the
 * all-tools entry, and an exposure of an AI push. Every event carries arg1_none_prefix set to true
 * and a spm-cnt made of the three constants plus one last segment.
 */
package app.home

import com.ali.user.mobile.data.a_2
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

/**
 * AI工具tab的曝光与点击埋点。
 */
object AitabbarTracker {

    private const val SPM_APP = "a262eq"
    private const val SPM_SPACE = "12498934"
    private const val SPM_PAGE = "aitabbar"

    /** 点击：item 同时用于事件名和 spm 的最后一段 */
    @JvmStatic
    fun trackClick(item: String) {
        val eventName = a_2.b("home_newb_page_aitabbar_", item, "_clk")
        val args = HashMap<String, String>()
        // For item "chat" this gives a262eq.12498934.aitabbar.chat, and the same item is also
        // inside the event name.
        args["spm-cnt"] = "$SPM_APP.$SPM_SPACE.$SPM_PAGE.$item"
        args["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick("", eventName, args)
    }

    /** 曝光：全部工具tab */
    @JvmStatic
    fun trackAllToolExpose() {
        val args = HashMap<String, String>()
        args["spm-cnt"] = "$SPM_APP.$SPM_SPACE.$SPM_PAGE.alltool"
        args["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewExpose("", "home_newb_page_aitabbar_alltool", 0L, args)
    }

    /** AI Push 曝光 */
    fun trackPush(trackInfoDo: TrackInfoDo?) {

        val args = HashMap<String, String>()
        // A null trackInfoDo, or null fields in it, only leaves out expo_data and scm; the spm-cnt
        // and the prefix flag are still sent.
        trackInfoDo?.expoData?.let { args["expo_data"] = it }
        trackInfoDo?.scm?.let { args["scm"] = it }
        args["arg1_none_prefix"] = "true"
        args["spm-cnt"] = "$SPM_APP.$SPM_SPACE.$SPM_PAGE.aituisong"
        UTLog.viewExpose("home_newb_page_aitabbar_aituisong",  args)
    }
}
