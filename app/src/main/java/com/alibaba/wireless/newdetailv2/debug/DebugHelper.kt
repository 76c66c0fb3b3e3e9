/*
 * Lazily builds a debug overlay for an activity and writes offer tracking details into its text
 * view. The first call to showOverlay or showOfferInfo creates debugView with the registered
 * buttons.
 */
package com.alibaba.wireless.newdetailv2.debug

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject

class DebugHelper(owner: FragmentActivity) {

    val activity: Activity = owner

    val debugView by lazy {
        DebugOverlayView(activity).apply { register(debugButtons()) }
    }

    /**
     * Returns no entries, so the overlay is registered with an empty list.
     */
    private fun debugButtons(): List<DebugButton> = emptyList()

    fun showOverlay() {
        debugView.insert(activity)
    }

    fun showOfferInfo(obj: JSONObject) {
        // Missing keys or a missing trackInfo object become an empty string.
        val offerId = obj.getString("offerId") ?: ""
        var eUrl = obj.getJSONObject("trackInfo")?.getString("eUrl") ?: ""
        // Text longer than 50 characters keeps its first 50 plus an ellipsis. For example, an
        // 80-character eUrl is shown as 53 characters.
        if (eUrl.length > 50) {
            eUrl = eUrl.subSequence(0, 50).toString() + "..."
        }
        var impressionUrl = obj.getJSONObject("trackInfo")?.getString("impressionEurl") ?: ""
        if (impressionUrl.length > 50) {
            impressionUrl = impressionUrl.subSequence(0,50).toString() + "..."
        }
        val infoText = StringBuilder()
            .append("offerId:").append(offerId).append("\n")
            .append("eUrl:").append(eUrl).append("\n")
            .append("impressionUrl:").append(impressionUrl)
            .toString()
        debugView.textView.text = infoText
    }

}
