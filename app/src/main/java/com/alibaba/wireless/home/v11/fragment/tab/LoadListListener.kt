/*
 * Receives the result of the tab list stream request and, on success, applies the returned list to
 * the fragment on the main thread. onStreamRequestSuccess posts updateTabList, which clears the
 * error view and progress, passes the response's "data" object to the container renderer under
 * "tabList", sets load-more state from "hasMore", and then saves the cache. A failed request does
 * nothing past its guard. Each method first asks InstrumentAPI whether the companion's
 * $surgeonFlag supports that method's id; if so, it forwards its arguments there and skips its own
 * body.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.datasource.IHomeListComponentListener

/**
 * tab 列表数据拉取结果监听器，数据返回后在主线程刷新列表。
 */
class LoadListListener(private val fragment: CyberV2SubTabFragment) : IHomeListComponentListener {
    /**
     * The callback's thread is not assumed; all view and renderer work is moved into a main-thread
     * task.
     */
    override fun onStreamRequestSuccess(data: JSONObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, data))
            return
        }
        CyberRenderThreadPool.runInMainThread { updateTabList(fragment, data) }
    }

    override fun onStreamRequestFail(msg: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, msg))
            return
        }
    }

    companion object {
        private fun onStreamRequestSuccessLambda(fragment: CyberV2SubTabFragment, data: JSONObject?) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf(fragment, data))
                return
            }
            val context = fragment.context
            // Returns without hiding progress when the fragment has no context or the response has
            // no "data" object, so a response like {"code":0} leaves the current screen unchanged.
            if (context == null || data == null || data.getJSONObject("data") == null) {
                return
            }
            fragment.showErrorView(false)
            fragment.hiddenProgress()
            val listData = data.getJSONObject("data")
            // The renderer receives only the inner "data" object, not the whole response.
            fragment.cyberContext.containerRenderer.updateData(context, "tabList", listData)
            val root = fragment.cyberContext.cyberRoot
            // Load-more state is only touched when the root view is a BelvoZa; saveCache still
            // runs for any other root.
            val belvoZa = root as? BelvoZa
            if (null != belvoZa) {
                // getBooleanValue returns false for a missing key, so a list without "hasMore"
                // takes the no-more branch.
                val hasMore = listData.getBooleanValue("hasMore")
                if (hasMore) {
                    belvoZa.enableLoadMore(true)
                    fragment.initLoadMoreTips()
                    fragment.noMore = false
                    // Refresh is finished in a later main-thread task, after the updateData call
                    // above has been issued.
                    CyberRenderThreadPool.runInMainThread { finishListRefresh(belvoZa) }
                } else {
                    // With no more pages, the list ends its negative refresh, shows the no-more
                    // state, records end exposure, and sets fragment.noMore to true.
                    belvoZa.setEnableNegativeDrag(true)
                    fragment.initLoadMoreTips()
                    belvoZa.setIsNegativeRefreshing()
                    belvoZa.noMore()
                    fragment.dataTrackEndExpose()
                    fragment.noMore = true
                }
            }
            fragment.saveCache()
        }

        private fun finishListRefreshLambda(list: BelvoZa) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(list))
                return
            }
            list.finishRefresh()
        }

        /**
         * Shared by all instances; while it is null or does not support an id, every guard falls
         * through to the normal body.
         */
        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null

        fun updateTabList(fragment: CyberV2SubTabFragment, data: JSONObject?) {
            onStreamRequestSuccessLambda(fragment, data)
        }

        fun finishListRefresh(list: BelvoZa) {
            finishListRefreshLambda(list)
        }
    }
}
