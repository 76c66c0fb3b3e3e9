/*
 * Receives paged results for the tab list and applies them on the main thread. A success appends
 * the page's items to "tabList", runs the completion callback and updates the end-of-list state
 * from "hasMore". Failures are ignored.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.home.datasource.IHomeListComponentListener

class CyberV2SubTabLoadMoreListener(
    private val fragment: CyberV2SubTabFragment,
    private val onLoadMoreFinished: () -> Unit
) : IHomeListComponentListener {
    override fun onStreamRequestSuccess(json: JSONObject?) {
        CyberRenderThreadPool.runInMainThread { runStreamRequestSuccess(fragment, json, onLoadMoreFinished) }
    }

    override fun onStreamRequestFail(message: String?) {
    }

    companion object {
        fun runStreamRequestSuccess(
            fragment: CyberV2SubTabFragment,
            json: JSONObject?,
            onLoadMoreFinished: () -> Unit
        ) {
            // A detached fragment returns here without appending anything or invoking
            // onLoadMoreFinished.
            val context = fragment.context ?: return
            // A missing "data" object also skips the callback and leaves noMore unchanged.
            json?.getJSONObject("data")?.run {
                val items = getJSONArray("items")
                if (items != null) {
                    fragment.cyberContext.containerRenderer.addMore(context, "tabList", items)
                }
                onLoadMoreFinished.invoke()
                // The end-of-list state changes only while the list view exists.
                fragment.belvoZa?.let {
                    // getBooleanValue gives false for an absent key, so a page without "hasMore"
                    // ends paging.
                    if (!getBooleanValue("hasMore")) {
                        it.noMore()
                        fragment.dataTrackEndExpose()
                        fragment.noMore = true
                    } else {
                        fragment.noMore = false
                    }
                }
            }
        }
    }
}
