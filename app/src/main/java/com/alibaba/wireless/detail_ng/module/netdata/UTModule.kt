/*
 * Reports page analytics for the offer detail page through DataTrack. runInCreate sends the enter
 * event and the _p_utentry_ query values, runInDestroy sends the leave event, and
 * runInNetDataFinish registers the full spm before the first page view. trackPV runs again on
 * every resume, taking properties from detailContext and from detailData.globalData when present.
 */
package com.alibaba.wireless.detail_ng.module.netdata

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import java.net.URLEncoder

class UTModule(context: DetailContext): EmptyModule(context){
    /**
     * The enter and leave events send identical parameters: the fixed spm-cnt and the offerId.
     */
    override fun runInCreate() {
        val map = HashMap<String, String>()
        map["spm-cnt"] = "a262eq.8239380/24V2.0.0"
        map["offerId"] = detailContext.offerId
        DataTrack.getInstance().customEvent("Page_OfferDetail", "od_page_enter", map)

        initUTEntryArgs()
    }

    override fun runInNetDataFinish() {
        val fullSpm = detailContext.getFullSpm()
        // An empty full spm is not registered, but the page view is still sent.
        if(!TextUtils.isEmpty(fullSpm)){
            SpmDataCenter.getInstance().addSpm(
                "Page_OfferDetail",
                fullSpm,
                "custom",
                "page"
            )
        }

        trackPV()
    }

    override fun runInResume() {
        // The properties are reapplied on every resume from detailData as it is at that moment.
        trackPV()
    }

    override fun runInDestroy() {
        val map = HashMap<String, String>()
        map["spm-cnt"] = "a262eq.8239380/24V2.0.0"
        map["offerId"] = detailContext.offerId
        DataTrack.getInstance().customEvent("Page_OfferDetail", "od_page_leave", map)
    }

    /**
     * 埋UT PV（公参补全、UT页面变量透出）
     */
    private fun trackPV() {
        val activity = detailContext.mActivity
        DataTrack.getInstance().updatePageName(activity, "OfferDetail")
        DataTrack.getInstance().updatePageProperty(activity, "item_id", detailContext.offerId)
        DataTrack.getInstance().updatePageProperty(activity, "offerId", detailContext.offerId)
        // String concatenation turns a null URI into the text "null" rather than skipping the
        // property.
        DataTrack.getInstance().updatePageProperty(
            activity,
            "url",
            "" + detailContext.currentDetailUri
        )
        DataTrack.getInstance().updatePageProperty(activity, "sk", detailContext.getSK())
        DataTrack.getInstance().updatePageProperty(activity, "detail_version", "detail_ng")
        DataTrack.getInstance().updatePageProperty(
            activity,
            "isInsideDetail",
            "" + detailContext.isInside
        )
        // se_keyword comes from the launching intent and is only set when non-empty.
        val sekeyword = activity?.intent?.getStringExtra("se_keyword")
        if (!TextUtils.isEmpty(sekeyword)) {
            DataTrack.getInstance().updatePageProperty(activity, "se_keyword", sekeyword)
        }
        // 首屏透传的ipvId等上报上去
        if (detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs") != null) {

            // Every key of exposeArgs, such as ipvId, becomes its own page property valued with
            // its string form.
            detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("exposeInfo")
                ?.getJSONObject("exposeArgs")?.keys?.forEach {
                DataTrack.getInstance()
                    .updatePageProperty(activity, it, detailContext.detailData?.getJSONObject("globalData")
                        ?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString(it))
            }
        }

        // 获取abtest信息并上报
        if (detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("abTestInfo") != null) {

            // abTestInfo is sent whole as its JSON text, then each pvTrackInfo entry is sent
            // separately using toString of its value.
            DataTrack.getInstance().updatePageProperty(
                activity,
                "abTestInfo",
                detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("abTestInfo")
                    .toString()
            )
            val pvTrackInfo = detailContext.detailData?.getJSONObject("globalData")
                ?.getJSONObject("abTestInfo")?.getJSONObject("pvTrackInfo")
            if (pvTrackInfo != null && !pvTrackInfo.isEmpty()) {
                for ((key, value) in pvTrackInfo.entries) {
                    DataTrack.getInstance().updatePageProperty(activity, key, value.toString())
                }
            }
        }
        // 获取pvArgs并上报
        if (detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("pvArgs") != null) {

            // Each pvArgs key is sent as its own property, after the exposeArgs and abTestInfo
            // ones.
            detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("pvArgs")?.keys?.forEach {
                DataTrack.getInstance()
                    .updatePageProperty(activity, it, detailContext.detailData?.getJSONObject("globalData")
                        ?.getJSONObject("pvArgs")?.getString(it))
            }
        }
    }

    /**
     * 获取_p_utentry_开头的query值
     */
    private fun initUTEntryArgs() {
        val queryParams = detailContext.queryParams
        val entrys: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in queryParams.entries) {
            // The prefix is removed by a regex replace of every occurrence, e.g. query
            // _p_utentry_src=home becomes {"src":"home"}, which is sent URL-encoded as
            // utEntryArgs.
            if (key.startsWith("_p_utentry_")) {
                entrys[key.replace("_p_utentry_".toRegex(), "")] = value
            }
        }
        // Nothing is sent when no query key carries the prefix.
        if (entrys.isEmpty() || TextUtils.isEmpty(JSON.toJSONString(entrys))) {
            return
        }
        try {
            DataTrack.getInstance().updatePageProperty(
                detailContext.mActivity,
                "utEntryArgs",
                URLEncoder.encode(JSON.toJSONString(entrys), "UTF-8")
            )
        } catch (e: Exception) {
            // A failure while encoding is only printed, so page creation continues.
            e.printStackTrace()
        }
    }
}
