/*
 * Takes the suggestion reply for one keyword and renders it into the input fragment's suggestion
 * list. onDataArrive extracts the array at data.data. It stops on failure, a non-array or an empty
 * array, and also when the activity from a_2.f() is OrderListSearchInputActivity but its
 * normal_search fragment is missing or hidden. It then posts to Handler_, and renderSuggestions
 * runs only if the box still holds the same keyword and canMind is true.
 */
package com.alibaba.wireless.buyerorder.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.activity.OrderListSearchInputActivity
import com.alibaba.wireless.buyerorder.search.SearchSuggestionAdapter
import com.alibaba.wireless.buyerorder.search.SearchSuggestionItem
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.a_2
import app.order.tracking.BuyerOrderTracker

class SuggestionDataListener(val api: MtopApi, val fragment: OrderListSearchInputFragment, val keyWord: String) : NetDataListener {
    companion object {
        @Transient
        private var surgeonFlag:ISurgeon? = null


        @JvmStatic
        fun renderSuggestions(fragment: OrderListSearchInputFragment, data: Any?, keyWord: String) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(fragment, data, keyWord))
            } else {
                fragment.requireView().findViewById<FrameLayout>(R.id.fl_order_list_top).visibility = View.GONE
                fragment.mSearchSuggestionRecyclerView.visibility = View.VISIBLE
                val suggestions = ArrayList<SearchSuggestionItem>()
                (data as Iterable<*>).forEach { str->
                    val index = str.toString().indexOf(keyWord)
                    val last = index + keyWord.length
                    val ss = SpannableString(str.toString())
                    // 仅在包含关键词时高亮
                    if (index >= 0) {
                        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF4000")), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    suggestions.add(SearchSuggestionItem(ss))
                }
                val searchSuggestionAdapter = fragment.mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter
                searchSuggestionAdapter?.replaceItems(suggestions)
                // The adapter does not notify itself after replaceItems.
                fragment.mSearchSuggestionRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
            
    }

    override fun onDataArrive(netResult: NetResult?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, netResult))
            return
        }
        // A null or unsuccessful reply is tracked with the request and renders nothing.
        if (netResult == null || !netResult.isSuccess) {
            BuyerOrderTracker.trackFailure(api, netResult)
            return
        }
        // Parses the reply text, then parses its data field as JSON and takes that object's data
        // field; for {"data":{"data":["a","b"]}} this yields ["a","b"].
        val suggestionData = JSON.parseObject(JSON.parseObject(netResult.data.toString())["data"].toString())["data"]
            if (suggestionData is JSONArray) {
                // An empty array leaves the current list unchanged and is not tracked.
                if (suggestionData.size == 0) {
                    return
                }
                val activity = a_2.f()
                // For any other activity the visibility check is skipped and rendering proceeds.
                if (activity is OrderListSearchInputActivity) {
                    val normalSearchFragment = activity.supportFragmentManager.findFragmentByTag("normal_search")
                    if (normalSearchFragment == null || !normalSearchFragment.isVisible){
                        return
                    }
                }
                // Rendering touches views, so it is posted to Handler_ and not run inside this
                // callback.
                Handler_.get().post(Runnable {
                    // canMind is false once the box was cleared, and the reply must match the
                    // current text (none once the view is gone), so a late reply cannot bring back
                    // the list.
                    val text = fragment.view?.findViewById<EditText>(R.id.et_order_list_search)?.text?.toString()
                    if (fragment.canMind && text == keyWord) renderSuggestions(fragment, suggestionData, keyWord)
                })
            } else {
                // Anything other than a JSONArray at that path is tracked as a format error.
                BuyerOrderTracker.trackRequest(api, netResult, "data format error")
            }
        }

    override fun onProgress(progressText: String?, current: Int, total: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, progressText, current, total))
            return
        }
        TODO("Not yet implemented")
    }
}
