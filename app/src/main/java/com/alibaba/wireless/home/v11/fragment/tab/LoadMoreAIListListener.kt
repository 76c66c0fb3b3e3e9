/*
 * Handles the network result of the AI list request and swaps the clicked card in the tab list for
 * the returned items. onDataArrive reads data.items from a successful POJOResponse and, if the
 * array is non-empty, posts replaceAIListItems to the main thread; otherwise it only clears
 * fragment.isLoadingAIList. The replacement removes one entry at fragment.clickItemPosition and
 * inserts all items there. Progress updates are ignored past their guard.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

/**
 * AI 列表请求结果监听器，用返回的 items 替换点击位置的卡片。
 */
class LoadMoreAIListListener(private var fragment: CyberV2SubTabFragment)
    : NetDataListener {
    override fun onDataArrive(netResult: NetResult?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, netResult))
            return
        }
        // A null result, a failed result, non-POJOResponse data, or a missing or empty "items"
        // array all end in the else branch.
        val result = if (netResult != null && netResult.isSuccess) netResult.data else null
        val items = (result as? POJOResponse)?.data?.let { (it as JSONObject).getJSONArray("items") }
        if (result != null && items != null && !items.isEmpty()) {
            CyberRenderThreadPool.runInMainThread { replaceAIListItems(fragment, items) }
        } else {
            fragment.isLoadingAIList = false
        }
    }

    override fun onProgress(taskName: String?, first: Int, second: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, taskName, first, second))
            return
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null

        fun replaceAIListItems(fragment: CyberV2SubTabFragment, items: JSONArray?) {
            replaceAIListItemsLambda(fragment, items)
        }

        private fun replaceAIListItemsLambda(fragment: CyberV2SubTabFragment, items: JSONArray?) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(fragment, items))
                return
            }
            // The list is changed only while the fragment is added and still has both an activity
            // and a view.
            if (fragment.isAdded && fragment.activity != null && fragment.view != null) {
                // Example: with clickItemPosition 3 and two items, the card at 3 is removed and
                // the two items then fill positions 3 and 4.
                fragment.cyberContext.containerRenderer.remove(fragment.context!!, "tabList", fragment.clickItemPosition, 1)
                fragment.cyberContext.containerRenderer.insert(fragment.context!!, "tabList", fragment.clickItemPosition, items!!)
                // The loading flag is cleared only after the insert, so no new AI load starts
                // while the swap is in progress.
                fragment.isLoadingAIList = false
            }
        }
    }
}
