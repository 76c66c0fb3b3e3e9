/*
 * Prefetches detail data for an offer and delivers it to a RequestCallback. It tries sources in
 * order: a valid page cache, then a cached static entry from the "searchOD" and then the
 * "staticOD" pool, then a gateway request. Each fetch is tracked in a shared concurrent map from
 * the task's getFetchTaskId() to a state code, which callers poll with inPrefetching, isSucceed
 * and isCompleted, cancel with discard, or drop with clear. A null task is accepted, but then no
 * state is recorded or checked. complete has no effect while the network request is still marked
 * as prefetching.
 */
package com.alibaba.wireless.detail_dx.prefetch

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail.core.net.DataFetcher
import com.alibaba.wireless.detail_dx.gateway.Gateway
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.jarvan4.cache.BrateFenManager
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmManager

import java.util.concurrent.ConcurrentHashMap

import mtopsdk.mtop.domain.MtopResponse

object ODDataPreFetcher {
    /**
     * State codes stored per task id; an absent key means the task is not tracked or its entry was
     * removed.
     */
    private const val STATE_PREFETCHING = 0
    private const val STATE_SUCCEED = 1
    private const val STATE_DISCARDED = 2
    private const val STATE_COMPLETED = 3

    /**
     * Keyed by getFetchTaskId(), so two tasks that return the same id share one state.
     */
    private val states = ConcurrentHashMap<Int, Int>()

    /**
     * 入口
     */
    fun start(offerId: String?, task: IDataFetchTask?, callback: DataFetcher.RequestCallback<DXOfferDetailData>?) {
        // A missing offer id or callback makes the call a no-op, and no state is recorded.
        if (offerId.isNullOrEmpty() || callback == null) {
            return
        }
        if (PageDataCache.getInstance().hasValidDataCache(offerId)) { // 有有效的页面缓存时优先使用
            requestCacheData(offerId, task, callback)
        } else {
            requestStaticData(offerId, task, callback)
        }
    }

    private fun requestCacheData(offerId: String, task: IDataFetchTask?, callback: DataFetcher.RequestCallback<DXOfferDetailData>) {
        // Only a discard made before this call stops delivery, because the check runs before the
        // post below.
        if (isState(task, STATE_DISCARDED)) {
            return
        }
        val `object` = PageDataCache.getInstance().getPageData(offerId)
        // dataFrom tells consumers the source: "local" here, and "preload" or "prefetch" in
        // requestStaticDataSuccess.
        `object`.dataFrom = "local"
        ODPerformanceMonitor.getInstance().setMethod("useLocalCache")
        val response = PageDataCache.getInstance().getResponse(offerId)
        // Both the SUCCEED state and the callback happen later, on the Handler_ post rather than
        // in this call.
        Handler_.getInstance().post {
            setStateInternal(task, STATE_SUCCEED)
            callback.onUIDataArrive(`object`, response)
        }
    }

    private fun requestStaticData(offerId: String, task: IDataFetchTask?, callback: DataFetcher.RequestCallback<DXOfferDetailData>) {
        if (hasCachedStaticData(offerId)) {
            processCachedStaticData(offerId, task, callback)
        } else {
            // A successful response goes through the same handler as cached data, with isFromCache
            // false; on failure the entry is removed and the callback is not invoked.
            getRequestBuilder(offerId)
                .onSuccess { responseData: MtopResponseData ->
                    requestStaticDataSuccess(task, responseData.model, callback, false)
                }
                .onFail {
                    removeInternal(task)
                }
                .build().send()
            // PREFETCHING is written after send() returns, and while it holds, complete() is
            // ignored.
            setStateInternal(task, STATE_PREFETCHING)
        }
    }

    private fun requestStaticDataSuccess(
        task: IDataFetchTask?,
        model: Any?,
        callback: DataFetcher.RequestCallback<DXOfferDetailData>,
        isFromCache: Boolean,
    ) {
        // For a discarded task the entry is removed instead of delivering data.
        if (isState(task, STATE_DISCARDED)) {
            removeInternal(task)
            return
        }
        if (model is JSONObject) {
            setStateInternal(task, STATE_SUCCEED)
            val data = model.toJavaObject(DXOfferDetailData::class.java)
            // Data from either cache pool is marked "preload", and data from the gateway request
            // is marked "prefetch".
            data.dataFrom = if (isFromCache) "preload" else "prefetch"
            // An empty MtopResponse is passed because static data carries no live response.
            val response = MtopResponse()
            // Time since navigation: with navTime 1000 and now 1350, 350 is reported as
            // "static_data".
            val cost = System.currentTimeMillis() - ODPerformanceMonitor.getInstance().navTime
            ODPerformanceMonitor.getInstance().setHitStatic(true)
            ODPerformanceMonitor.getInstance().sendPerformance("static_data", cost)
            callback.onUIDataArrive(data, response)
        } else {
            // A model that is not a JSONObject clears the entry without calling back.
            removeInternal(task)
        }
    }

    fun hasCachedStaticData(offerId: String?): Boolean {
        if (offerId.isNullOrEmpty()) {
            return false
        }

        // 优先读 searchOD 的缓存
        val searchODCache = BrateFenManager.getInstance().getCachePool("searchOD")
        // A searchOD hit counts on presence alone, while staticOD also needs non-null data, so a
        // staticOD entry with null data leads to a network request.
        if (searchODCache?.containsCache(offerId) == true) {
            return true
        }
        val staticODCache = BrateFenManager.getInstance().getCachePool("staticOD")
        return (staticODCache?.containsCache(offerId) == true) && staticODCache.getCache(offerId).data != null
    }

    private fun processCachedStaticData(offerId: String, task: IDataFetchTask?, callback: DataFetcher.RequestCallback<DXOfferDetailData>) {
        // Uses the same pool order as hasCachedStaticData.
        var cache = BrateFenManager.getInstance().getCachePool("searchOD")?.getCache(offerId)
        if (cache == null) {
            // 如果没有查找页的商品，则跳到 staticOD 的缓存
            cache = BrateFenManager.getInstance().getCachePool("staticOD")?.getCache(offerId)
        }
        val data = cache?.data
        // If the data is not a JSONObject, nothing is delivered and the state is left unchanged.
        if (data is JSONObject) {
            ODPerformanceMonitor.getInstance().setMethod("prefetchStaticData")
            val origin = ApmManager.getTopActivity()
            // Records on the top activity's page which source the cached entry came from.
            DataTrack.getInstance().updatePageProperty(origin, "ODCacheSourceFrom", cache?.sourceFrom)
            requestStaticDataSuccess(task, data, callback, true)
        }
    }

    fun inPrefetching(task: IDataFetchTask?): Boolean {
        return isState(task, STATE_PREFETCHING)
    }

    fun isSucceed(task: IDataFetchTask?): Boolean {
        return isState(task, STATE_SUCCEED)
    }

    fun discard(task: IDataFetchTask?) {
        setStateInternal(task, STATE_DISCARDED)
    }

    fun complete(task: IDataFetchTask?) {
        // Keeps an in-flight request's PREFETCHING state from being overwritten.
        if (isState(task, STATE_PREFETCHING)) {
            return
        }
        setStateInternal(task, STATE_COMPLETED)
    }

    fun isCompleted(task: IDataFetchTask?): Boolean {
        return isState(task, STATE_COMPLETED)
    }

    fun clear(task: IDataFetchTask?) {
        removeInternal(task)
    }

    private fun getRequestBuilder(offerId: String?): Gateway.Builder<MtopResponseData> {
        val params = JSONObject()
        // A null offerId yields empty params.
        if (null != offerId) {
            params["offerId"] = offerId
        }

        return Gateway.Builder<MtopResponseData>()
            .fcGroup("legacy-mbox")
            .fcName("wireless-offer-cache")
            .serviceName("cacheReadService")
            .response(MtopResponseData::class.java)
            .params(params)
    }

    /**
     * Returns the "x-eagleeye-id" header as a string, or an empty string when data is null,
     * headers is not a HashMap, or the id is absent.
     */
    private fun getMtopTraceId(responseData: MtopResponseData?): String {
        if (responseData?.data != null) {
            val headers = responseData.data["headers"]
            if (headers is HashMap<*, *>) {
                val xEagleEyeId = headers["x-eagleeye-id"]
                return xEagleEyeId?.toString() ?: ""
            }
        }
        return ""
    }

    private fun setStateInternal(task: IDataFetchTask?, state: Int) {
        if (task == null) {
            return
        }
        // Overwrites any earlier state, so the last write wins.
        states[task.getFetchTaskId()] = state
    }

    private fun removeInternal(task: IDataFetchTask?) {
        if (task == null) {
            return
        }
        states.remove(task.getFetchTaskId())
    }

    /**
     * The Int? overload lets a null task resolve to false.
     */
    private fun isState(key: Int?, state: Int): Boolean {
        if (key == null) {
            return false
        }
        val currentState = states[key]
        return currentState != null && currentState == state
    }

    private fun isState(task: IDataFetchTask?, state: Int): Boolean {
        return isState(task?.getFetchTaskId(), state)
    }
}
