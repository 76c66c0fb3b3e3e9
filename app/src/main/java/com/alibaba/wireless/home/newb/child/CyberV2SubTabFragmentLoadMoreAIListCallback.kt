/*
 * Receives the network result of an AI list request. When the request succeeds with a non-empty
 * "items" array, it replaces the item at the fragment's clickItemPosition with those items on the
 * main thread. isLoadingAIList is cleared on the failed or empty path and after the replace.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

class CyberV2SubTabFragmentLoadMoreAIListCallback(
    private val fragment: CyberV2SubTabFragment
) : NetDataListener {

    override fun onProgress(message: String?, progress: Int, total: Int) = Unit

    override fun onDataArrive(netResult: NetResult?) {
        val response = if (netResult?.isSuccess == true) {
            netResult.data as? POJOResponse
        } else {
            null
        }

        // A failed result, data that is not a POJOResponse, or a null data object all leave the
        // items null here.
        val jsonItems = (response?.data as JSONObject?)?.getJSONArray("items")
        // An empty "items" array counts as nothing to load, so the clicked item stays in place.
        if (response == null || jsonItems.isNullOrEmpty()) {
            fragment.isLoadingAIList = false
            return
        }

        CyberRenderThreadPool.runInMainThread { replaceAIListItems(fragment, jsonItems) }
    }

    companion object {
        // Replaces the clicked item in the list with the loaded items.
        private fun replaceAIListItems(fragment: CyberV2SubTabFragment, items: JSONArray) {
            if (!fragment.isAdded || fragment.activity == null || fragment.view == null) return

            // One entry is removed at clickItemPosition and the new items are inserted at the same
            // index, so they take the clicked item's place. For example, with position 3 and four
            // items, entries 3 to 6 become the new items and the old entry 4 moves to 7.
            fragment.cyberContext.containerRenderer.remove(
                fragment.context!!,
                "tabList",
                fragment.clickItemPosition,
                1
            )
            fragment.cyberContext.containerRenderer.insert(
                fragment.context!!,
                "tabList",
                fragment.clickItemPosition,
                items
            )
            fragment.isLoadingAIList = false
        }
    }
}
