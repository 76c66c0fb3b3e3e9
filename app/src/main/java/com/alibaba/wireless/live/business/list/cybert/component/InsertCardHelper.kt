/*
 * Turns an insert event into a request for extra cards and, on a successful reply, inserts the
 * returned cards into a live list fragment. dealInsertEvent builds the request from the event's
 * fields and hands the parsed card array to insertCards. insertCards checks the fragment's
 * RecyclerView state just before inserting.
 */
package com.alibaba.wireless.live.business.list.cybert.component

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.business.list.cybert.LiveListContent
import com.alibaba.wireless.live.core.LiveBusinessApi
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetResult

object InsertCardHelper {
    @JvmStatic
    fun dealInsertEvent(data: Any?, fragment: Fragment?) {
        // Events that are not JSON objects, and fragments that are not LiveListContent, are
        // ignored without sending a request.
        if (data !is JSONObject || fragment !is LiveListContent) {
            return
        }
        LiveBusinessApi.getTab2InsertCardsInfo(JSONObject().apply {
                             put("cardType", data.getString("cardType"))
                             // The event's offerId is sent under the request key itemId; pageSize
                             // is fixed at the string "10".
                             put("itemId", data.getString("offerId"))
                             put("cate1Id", data.getString("cate1Id"))
                             put("cateId", data.getString("cateId"))
                             put("pageSize", "10")
                         },
            object : NetDataListenerAdapter() {
                override fun onDataArrive(netResult: NetResult?) {
                    val purchaseDetailResult = netResult?.data
                    if (
                        netResult != null && netResult.isSuccess && netResult.isApiSuccess
                        && purchaseDetailResult is MtopResponseData
                    ) {
                        // Reads the MtopResponseData payload, returns if it is null, and expects
                        // the card array under its "data" key; any other shape is dropped.
                        val cardList =
                            purchaseDetailResult.data as HashMap<*, *>?
                                ?: return
                        val resultList = cardList["data"]
                        if (resultList !is JSONArray) {
                            return
                        }
                        insertCards(resultList, fragment)
                    }
                }
            })
    }

    // Cards are only inserted while the list is idle
    private fun insertCards(array: JSONArray, fragment: LiveListContent) {
        val rv: RecyclerView =
            fragment.getRecycler()
                ?: return
        // A list that is scrolling, settling or computing layout gets no cards at all; the fetched
        // cards are discarded, not retried.
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE || rv.isComputingLayout) return
        fragment.insertCards(array, 1)
    }
}
