/*
 * Tracks which offers from the latest refresh have not yet been shown, and builds extra request
 * parameters from that state. A listener registered in init handles each refresh: it collects the
 * returned offerIds and pageLifecycleId, then drops offers already visible in a staggered grid. An
 * item-view observer removes each offer as its view is bound. buildParams sends either the
 * pageLifecycleId or the remaining offers with the captured traceId. unregister detaches both
 * observers.
 */
package com.alibaba.wireless.guess.cyberv2.model

import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.net.NetResult

import app.recommend2.RecommendPrefs

/**
 * 推荐请求参数帮助类，维护推荐请求状态及相关参数
 */
class RecParamHelper(val serviceCore: CyberV2RecServiceCore) {

    // 服务端标识整个刷新流程的 id
    private var pageLifecycleId: String? = null
    /**
     * Set by captureTraceId from the response header and sent as restItemTraceLog on the next
     * first-page request.
     */
    private var traceId: String? = null
    // 当前刷新返回但尚未展示的 offerId
    val offerIds = HashSet<String>()

    /**
     * Registered as a view observer in init so that every bound item is removed from offerIds.
     */
    private val viewLifecycle = ItemViewLifecycle(serviceCore)

    init {
        val listener = object : RecommendLifecycleListener {
            override val name: String
                get() = "RecParamHelper"

            override fun beforeRefresh(param: RecParamsModel) {

            }

            // Only afterRefresh does anything here; the other hooks are deliberately empty
            // overrides.
            override fun afterRefresh(data: JSONObject) {
                handleRefreshData(this@RecParamHelper, data)
            }

            override fun beforeLoadMore(param: RecParamsModel) {

            }

            override fun afterLoadMore(data: JSONObject) {

            }

            override fun afterSmartRefresh(data: JSONObject, page: Int) {
            }

            override fun beforeSmartRefresh(param: RecParamsModel) {
            }
        }
        serviceCore.recommendLifecycle.addLifecycleListener(listener)
        serviceCore.cyberContext.lifecycle.viewLifecycle.registerObserver(viewLifecycle)
    }

    fun unregister() {
        // Removal is by name, so this string must match the name getter of the listener added in
        // init.
        serviceCore.recommendLifecycle.removeListener("RecParamHelper")
        serviceCore.cyberContext.lifecycle.viewLifecycle.unregisterObserver(viewLifecycle)
    }

    /**
     * 构建推荐请求参数，补充透传服务端的参数
     *
     * @param currPage 当前页码
     */
    fun buildParams(currPage: Int) = buildMap<String, String> {
        // Pages after the first only carry pageLifecycleId, sent as an empty string if no refresh
        // has set it.
        if (currPage > 1) {
            put("pageLifecycleId", pageLifecycleId ?: "")
        } else {
            val currTraceId = traceId
            // Without a captured traceId, fall back to the rest items persisted by an earlier
            // saveRestItems call.
            if (currTraceId.isNullOrEmpty()) {
                put("restItemTraceLog", getRestItemTraceLog())
                put("restItemList", getRestItemList())
            } else {
                put("restItemTraceLog", currTraceId)
                // HashSet order is unspecified, so {"a","b"} may join as "a,b" or "b,a".
                val itemIds = offerIds.joinToString(",")
                put("restItemList", itemIds)
                // Persisting here lets a later request without a traceId reuse this pair.
                saveRestItems(currTraceId, itemIds)
            }
        }
    }

    /**
     * 将当前展示的 item 从 offerId 集合中删除
     */
    private fun removeOffer(component: Component?) {
        // Components without data or an offerId are ignored.
        val offerId = component?.data?.getString("offerId") ?: return
        offerIds.remove(offerId)
    }

    /**
     * 从响应头中获取traceId上报给下次请求
     */
    fun captureTraceId(result: NetResult?) {
        val headerValue = result?.headerFields?.get("eagleeye-traceid")
        // A missing header sets traceId to null, so the next first-page request falls back to the
        // persisted values.
        traceId = headerValue?.firstOrNull()
    }

    inner class ItemViewLifecycle(serviceCore: CyberV2RecServiceCore) : EmptyCyberViewLifecycle(serviceCore.cyberContext) {
        override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
            super.onItemViewBind(id, itemView, itemNode, position)
            // Nodes that are not a Component become null, which removeOffer ignores.
            removeOffer(itemNode as? Component)
        }
    }

    companion object {

        private fun handleRefreshData(helper: RecParamHelper, data: JSONObject) {
            val items = helper.offerIds
            // Cleared first; if the response has no "items", the set stays empty and the old
            // pageLifecycleId is kept.
            items.clear()

            val offerIds = HashSet<String>()
            val itemArray = data.getJSONArray("items") ?: return
            helper.pageLifecycleId = ""
            itemArray.filterIsInstance<JSONObject>().forEach { item ->
                item.getJSONObject("data")?.getString("offerId")?.also {
                    offerIds.add(it)
                    // The first item whose data yields a non-empty pageLifecycleId wins; later
                    // items cannot overwrite it.
                    if (helper.pageLifecycleId.isNullOrEmpty()) {
                        helper.pageLifecycleId = item.getJSONObject("data").getString("pageLifecycleId")
                    }
                }
            }
            items.addAll(offerIds)

            val listView = helper.serviceCore.listView
            // Without a ListAdapter, no visible items are removed from the new set.
            val adapter = listView?.adapter as? ListAdapter ?: return

            val layoutManager = listView.layoutManager
            // Other layout managers skip this step, so offers already on screen stay in offerIds.
            if (layoutManager is StaggeredGridLayoutManager) {
                // 获取最后可见Item的位置
                val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                // One position per span; with spans at [5, 7], items 0 through 7 count as seen.
                val lastVisibleItemPosition = lastPositions.maxOrNull()
                // Negative positions mean no visible item, so nothing is removed.
                lastVisibleItemPosition?.takeIf { it >= 0 }?.also {
                    for (i in 0..it) {
                        // getOrNull skips positions beyond the adapter's current data.
                        val node = adapter.data.getOrNull(i) as? Component
                        node?.also {
                            helper.removeOffer(node)
                        }
                    }
                }
            }
        }

        // 保存上次刷新返回的剩余 itemId

        fun getRestItemList(): String {
            // Returns an empty string when nothing has been stored yet.
            return RecommendPrefs.getString("restItemList", null) ?: ""
        }

        fun getRestItemTraceLog(): String {
            return RecommendPrefs.getString("restItemTraceLog", null) ?: ""
        }

        /**
         * Both keys are written together so the trace log and its item list stay paired.
         */
        fun saveRestItems(traceLog: String, itemList: String) {
            with(RecommendPrefs) {
                putString("restItemTraceLog", traceLog)
                putString("restItemList", itemList)
            }
        }
    }
}
