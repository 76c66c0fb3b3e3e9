/*
 * Handles a successful stream response for the sub-tab list on the main thread: it pushes the
 * response's "data" object into the "tabList" renderer slot, switches the list into load-more or
 * no-more mode from the "hasMore" flag, and then saves the cache. Failures are ignored.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.datasource.IHomeListComponentListener

class CyberV2SubTabFragmentLoadListListener(
    private val fragment: CyberV2SubTabFragment
) : IHomeListComponentListener {

    override fun onStreamRequestSuccess(jsonObject: JSONObject?) {
        CyberRenderThreadPool.runInMainThread {
            // If the fragment has no context, the block returns before any other step, so the view
            // state and the cache are left untouched.
            val context = fragment.context ?: return@runInMainThread
            // A null response or a missing "data" object also stops here, so the error view and
            // the progress indicator keep their current state.
            if (jsonObject == null || jsonObject.getJSONObject("data") == null) return@runInMainThread

            fragment.showErrorView(false)
            fragment.hiddenProgress()

            val dataObject = jsonObject.getJSONObject("data")
            fragment.cyberContext.containerRenderer.updateData(
                context,
                "tabList",
                dataObject
            )
            (fragment.cyberContext.cyberRoot as? BelvoZa)?.let { belvoZa ->
                if (dataObject.getBooleanValue("hasMore")) {
                    belvoZa.enableLoadMore(true)
                    fragment.initLoadMoreTips()
                    fragment.noMore = false
                    // Only this branch calls finishRefresh.
                    CyberRenderThreadPool.runInMainThread { finishListRefresh(belvoZa) }
                } else {
                    belvoZa.setEnableNegativeDrag(true)
                    fragment.initLoadMoreTips()
                    belvoZa.setIsNegativeRefreshing()
                    belvoZa.noMore()
                    fragment.dataTrackEndExpose()
                    fragment.noMore = true
                }
            }
            // The cache is saved even when the root is not a BelvoZa.
            fragment.saveCache()
        }
    }

    override fun onStreamRequestFail(message: String?) = Unit

    companion object {
        private fun finishListRefresh(list: BelvoZa) {
            list.finishRefresh()
        }
    }
}
