package com.alibaba.wireless.buyerorder.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.activity.OrderListSearchInputActivity
import com.alibaba.wireless.buyerorder.search.OrderListSearchHistoryView
import com.alibaba.wireless.buyerorder.search.SearchSuggestionAdapter
import com.alibaba.wireless.buyerorder.search.SearchSuggestionItem
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmFacade
import app.order.tracking.BuyerOrderTracker

/**
 * Receives the suggestion reply for a keyword, and may run off the main thread.
 */
internal class SuggestionDataListener(val api: MtopApi, val fragment: OrderListSpecifySearchInputFragment, val keyWord: String) : NetDataListener {

    override fun onDataArrive(netResult: NetResult?) {
        if (netResult != null && netResult.isSuccess) {
            val resultObject: JSONObject = JSON.parseObject(netResult.data.toString())
            // The reply nests the list at data.data, so it is parsed twice.
            val data: JSONObject = JSON.parseObject(resultObject["data"].toString())
            if (data["data"] is JSONArray) {
                // An empty list leaves the current UI as it is.
                if ((data["data"] as JSONArray).size == 0) {
                    return
                }

                val topActivity = ApmFacade.getTopActivity()

                // Replies that arrive while the specify-search fragment is hidden are discarded.
                if (topActivity is OrderListSearchInputActivity) {
                    val show = topActivity.supportFragmentManager.findFragmentByTag("specify_search")
                    if (show?.isVisible != true) {
                        // Skip results while the specify-search fragment is not shown
                        return
                    }
                }

                // canMind is false once the input has been cleared, so a stale reply cannot bring
                // the suggestions back.
                if (!fragment.canMind) {
                    return
                }

                val suggestions = data["data"]
                // Views may only be touched on the main thread.
                Handler_.getMainHandler().post { showSuggestionResults(fragment, suggestions, keyWord) }
            } else {
                BuyerOrderTracker.trackRequest(api, netResult, "data format error")
            }
        } else {
            BuyerOrderTracker.trackFailure(api, netResult)
        }
    }

    override fun onProgress(text: String?, current: Int, total: Int) {

    }

    companion object {
        private fun showSuggestionResults(fragment: OrderListSpecifySearchInputFragment, ips: Any?, keyWord: String) {
            (fragment.view?.findViewById<View>(R.id.order_list_specify_search_history) as OrderListSearchHistoryView).visibility = View.GONE
            fragment.mSearchSuggestionRecyclerView.visibility = View.VISIBLE
            val ipList = arrayListOf<SearchSuggestionItem>()
            (ips as Iterable<*>).forEach { ip ->
                val start = ip.toString().indexOf(keyWord)
                val end = start + keyWord.length

                val spannableString = SpannableString(ip.toString())

                val colorSpan = ForegroundColorSpan(Color.parseColor("#FF4000"))

                // Highlight only when the keyword occurs in the suggestion
                if (start >= 0) {
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                ipList.add(SearchSuggestionItem(spannableString))
            }
            (fragment.mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter)?.updateData(
                    ipList
            )
            fragment.mSearchSuggestionRecyclerView.adapter?.notifyDataSetChanged()
        }
    }


}
