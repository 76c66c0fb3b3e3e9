/*
 * Turns the result of the similar-offer request into badge text and posts it to the main thread,
 * where SimilarOfferTab shows it on the tab. The text is "看同款" only when the call succeeds at both
 * the network and API level and the response's data.data.itemList is non-empty; in every other
 * case it is "看更多".
 */
package app.detail.data

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

/**
 * tabIndex is the index found when the request was sent, so the badge goes on that same tab.
 */
class SimilarOfferListener(val owner: SimilarOfferTab, val tabIndex: Int) : NetDataListener {

    override fun onDataArrive(netResult: NetResult) {
        val badgeText = if (netResult.isSuccess() && netResult.isApiSuccess()) {
            val result = netResult.data
            var itemList: JSONArray? = null
            if (result != null) {
                // Only a POJOResponse whose data is a JSONObject with an inner "data" object can
                // yield itemList; any other shape falls back to "看更多".
                if (result is POJOResponse) {
                    val pojoResponse = result as POJOResponse
                    val data = pojoResponse.data
                    if (data is JSONObject) {
                        val innerData = data.getJSONObject("data")
                        if (innerData != null) {
                            itemList = innerData.getJSONArray("itemList")
                        }
                    }
                }
            }

            if (itemList != null && !itemList.isEmpty()) {
                "看同款"
            } else {
                "看更多"
            }
        } else {
            "看更多"
        }
        // Badge updates touch views, so they are posted to the main handler instead of running on
        // the network callback thread.
        Handler_.mainHandler().post { postBadge(owner, tabIndex, badgeText) }
    }

    /**
     * Progress is not used.
     */
    override fun onProgress(s: String, progress: Int, total: Int) {

    }

    companion object {
        @JvmStatic
        fun postBadge(owner: SimilarOfferTab, tabIndex: Int, badgeText: String) {
            SimilarOfferTab.showBadge(owner, tabIndex, badgeText)
        }
    }
}
