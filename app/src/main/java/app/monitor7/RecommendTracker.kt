/*
 * Reports recommendation views for one activity through DataTrack as a page named
 * "newDetail_recomment". Each trackRecommend call closes the previous page view, opens a new one,
 * copies the item's pvArgs into page properties and registers its spm. The first time an offerId
 * is seen, the call also sends an offer_show exposure and, when an impression URL is present,
 * sends that URL. pageEntered and exposedOffers carry state between calls, and resetPageEntered
 * lets the next call skip the page-leave step.
 */
package app.monitor7

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.track.P4PHttpUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class RecommendTracker(activity: FragmentActivity) {

    private val activity: Activity = activity

    private val pageName = "newDetail_recomment"

    private var pageEntered = false

    /**
     * Offer ids already exposed; the set is never cleared, so each offer is reported at most once
     * per tracker.
     */
    private val exposedOffers = HashSet<String>()

    /**
     * Returns the first non-empty value among spm, spmd and spm-cnt, in that order; for example,
     * spm "" and spmd "a.b" give "a.b".
     */
    fun getSpm(trackInfo: JSONObject?): String? {
        if (trackInfo == null) return null
        return listOf("spm", "spmd", "spm-cnt").mapNotNull { trackInfo.getString(it) }
            .firstOrNull { !TextUtils.isEmpty(it) }
    }

    fun trackRecommend(dataId: Int, trackData: JSONObject) {
        val trackInfo = trackData.getJSONObject("trackInfo")
        val offerId = trackData.getString("offerId")

        if (pageEntered) {
            DataTrack.getInstance().pageLeave(activity)
        }
        pageEntered = true
        DataTrack.getInstance().pageEnter(activity, pageName)
        DataTrack.getInstance().updatePageName(activity, pageName)

        val pvArgs = trackInfo?.getJSONObject("pvArgs")
        val spm = getSpm(trackInfo)
        if (!TextUtils.isEmpty(spm)) {
            SpmDataCenter.getInstance().addSpm("Page_$pageName", spm, "custom", "page")
        }
        pvArgs?.forEach { (k, v) ->
            if (k == "step") {
                DataTrack.getInstance().updatePageProperty(activity, "offset", "$v")
            }
            if (k == "utEntry") {
                // A value that fails to decode is kept as its raw string.
                val encodeUT = try {
                    URLDecoder.decode("$v", StandardCharsets.UTF_8.toString())
                } catch (e: Exception) {
                    "$v"
                }
                DataTrack.getInstance().updatePageProperty(activity, k, encodeUT)
            } else {
                DataTrack.getInstance().updatePageProperty(activity, k, "$v")
            }
        }

        // Each offer is exposed only once
        if (null != offerId && !exposedOffers.contains(offerId)) {
            exposedOffers.add(offerId)

            val spm = getSpm(trackInfo)
            val expoData = trackInfo?.getString("expoData")
            val properties = hashMapOf(
                "offerId" to offerId,
                "expoData" to (expoData ?: ""),
                "spm-cnt" to (spm ?: "")
            )
            DataTrack.getInstance().viewExpose("Page_$pageName", "offer_show", 0L, properties)
            val impressionEurl = trackInfo?.getString("impressionEurl")
            if (!TextUtils.isEmpty(impressionEurl)) P4PHttpUtil.connectP4PUrl(
                offerId,
                impressionEurl
            )
        }
    }

    fun resetPageEntered() {
        pageEntered = false
    }



}
