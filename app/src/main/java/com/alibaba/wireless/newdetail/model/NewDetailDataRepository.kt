/*
 * Loads the detail page's feed in pages over an MTOP POST request and keeps the paging state
 * between calls. A first-page load can first serve data from the "newD" cache pool, keyed by the
 * activity's offerId. It then still sends the network request, and its listener replaces that
 * data. The listener classes call updateNextReqParam before they forward each response. That
 * stores the server's "page" info and next-query params, which the next getNextPageData call uses
 * to pick the page number and build its request body.
 */
package com.alibaba.wireless.newdetail.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.flipper.repository.IPagingDataRepository.IPageDataCallback
import com.alibaba.wireless.flipper.utils.FCService
import com.alibaba.wireless.jarvan4.cache.BrateFenManager
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newdetail.config.NewDetailExperimentConfig
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import app.monitor7.PageMonitor
import com.alibaba.wireless.newdetailv2.BaseNDActivity
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.tao.remotebusiness.MtopBusiness

import mtopsdk.mtop.domain.IMTOPDataObject
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.intf.Mtop

class NewDetailDataRepository(private val mActivity: BaseNDActivity) : IPagingDataRepository {

    /**
     * Either the "page" object from the last network result or, after a cache hit, a marker
     * holding only "isFromCache"; null before any response, in which case next-page loads start at
     * page 1.
     */
    private var mPageInfo: JSONObject? = null
    /**
     * Server-supplied query object for the next page; next-page requests use this very object as
     * their body, so keys written into it stay in it.
     */
    private var mNextFeedsQueryParam: JSONObject? = null
    /**
     * Consecutive next-page failures; the next-page listener increments it, resets it on success
     * and compares it with MAX_FAILED_LIMIT.
     */
    var mNextPageFailedCount = 0

    override fun setup(options: Map<String, Any>) {}

    // 首页数据加载
    override fun getFirstPageData(params: Map<String, String>, callback: IPageDataCallback) {
        // 添加无前后切换缓存逻辑
        val offerUrl = params.get("url")
        // A cache hit calls the callback synchronously, before the network request starts; the
        // request is still sent, so the callback can get two first-page results.
        val hasCache = getDataByCache(callback)
        if (hasCache) {
            mActivity.hitPrefetch = true
        }
        PageMonitor.setHitPrefetch(hasCache)

        if (!TextUtils.isEmpty(offerUrl)) {
            val execute = NewDetailDataRequest()
            execute.params = getRequestParam(offerUrl!!, true)
            val business = MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication() as Context),
                execute as IMTOPDataObject
            ).reqMethod(MethodEnum.POST)
            // Passing hasCache lets the listener flag the network result as following cached data.
            business.registerListener(NewDetailDataRepositoryFirstPageListener(hasCache, this, callback) as IRemoteListener)
            business.startRequest(POJOResponse::class.java)
            NDApmMonitor.onFirstPageDataReqStart()
            PageMonitor.trackMainInterfaceFetchStart()
        } else {
            callback.onGetPageDataFailed("INVALID_PARAMS", "params.url can't be empty.")
        }
    }

    // 非首页数据加载
    override fun getNextPageData(params: Map<String, String>, callback: IPageDataCallback) {
        // 如果没有更多数据，则直接返回结果
        if (mPageInfo?.getString("hasMore") == "false") {
            // Short-circuits without a request once the server reported no more pages.
            callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
            return
        }

        // 当首页数据来源于缓存时，取消非首页数据的请求
        if (mPageInfo?.containsKey("isFromCache") == true) {
            // Holds while mPageInfo is still the cache marker, that is until a network first-page
            // response replaces it; the call returns without invoking the callback.
            return
        }

        // For example, page info with pageNo 2 gives pageIndex 3; with no page info the index is
        // 1.
        val pageIndex = (mPageInfo?.getInteger("pageNo") ?: 0) + 1
        val offerUrl = params.get("url")
        if (!TextUtils.isEmpty(offerUrl)) {
            val execute = NewDetailDataRequest()
            execute.params = getRequestParam(offerUrl!!, false)
            val business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication() as Context), (execute as IMTOPDataObject)).reqMethod(MethodEnum.POST)
            business.registerListener(NewDetailDataRepositoryNextPageListener(pageIndex, this, callback) as IRemoteListener)
            business.startRequest(POJOResponse::class.java)
            NDApmMonitor.onNextPageDataReqStart(pageIndex.toString())
            PageMonitor.trackNextPageInterfaceFetchStart()
        } else {
            callback.onGetPageDataFailed("EMPTY_DATA", "params.url can't be empty.")
        }
    }

    /**
     * 获取缓存数据
     */
    private fun getDataByCache(callback: IPageDataCallback): Boolean {
        // Without an offerId extra there is no cache key, so the cache is skipped.
        val offerId = mActivity.intent.getStringExtra("offerId")
        if (!TextUtils.isEmpty(offerId)) {
            val cachePool = BrateFenManager.getInstance().getCachePool("newD")
            if (cachePool != null) {
                val cacheKey = offerId
                val cache = cachePool.getCache(cacheKey)
                val data = POJOResponse()
                if (cache != null && cache.data is JSONObject) {
                    data.data = cache.data as JSONObject
                    // NewDetailResponseParser checks this flag and passes such data through whole
                    // instead of reading result.list.
                    data.data.put("isCache", true)
                    if (Global.isDebug()) {
                        ToastUtil.showToast("命中缓存")
                    }
                    NDApmMonitor.cacheEnable()
                    callback.onGetPageDataSuccess(data) // 回调到delegate
                    // Runs after delivery and sets mPageInfo to the cache marker, which blocks
                    // next-page loads until real page info arrives.
                    updateNextRepParam(data, true)
                    return true
                }
            }
        }
        return false
    }

    private fun getNewDetailServiceBuilder(url: String, firstPage: Boolean): FCService.Builder<POJOResponse> {
        val param = if (!firstPage && mNextFeedsQueryParam != null) mNextFeedsQueryParam else JSONObject()
        param!!["url"] = url
        if (!TextUtils.isEmpty(mActivity.filterOfferIds)) {
            param["filterOfferIds"] = mActivity.filterOfferIds
        }

        return FCService.Builder<POJOResponse>()
            .fcGroup("cbu-content-sev")
            .fcName("new-miniod")
            .serviceName("NewDetailService")
            .isPostMethod(true)
            .response(POJOResponse::class.java)
            .params(param)
    }

    private fun getRequestParam(url: String, firstPage: Boolean): JSONObject {
        // First pages always start from an empty object; later pages add to the server's
        // next-feeds object when there is one.
        val param = if (!firstPage && mNextFeedsQueryParam != null) mNextFeedsQueryParam else JSONObject()
        param!!["url"] = url
        if (!TextUtils.isEmpty(mActivity.filterOfferIds)) {
            param["filterOfferIds"] = mActivity.filterOfferIds
        }
        // 唯一标识是否使用热搜词bar
        param["showBelowSearch"] = (!NewDetailExperimentConfig.isSupportHotWordsSearchBar()).toString()
        return param
    }

    /**
     * Entry point for both listeners; the data passed in always comes from the network.
     */
    fun updateNextReqParam(respData: POJOResponse) {
        updateNextRepParam(respData, false)
    }

    private fun updateNextRepParam(respData: POJOResponse, isFromCache: Boolean) {
        // 处理页面数据信息
        try {
            if (!isFromCache && respData.data != null) {
                val data = respData.data
                val resultObj = data?.getJSONObject("result")
                // A missing or empty "result" leaves the previous page info and next-query params
                // unchanged.
                if (resultObj != null && !resultObj.isEmpty()) {
                    mPageInfo = resultObj.getJSONObject("page")
                    mNextFeedsQueryParam = resultObj.getJSONObject("nextFeedsQueryParam")
                }
            } else {
                // 首页数据来自缓存，需要更新下状态
                mPageInfo = JSONObject()
                mPageInfo?.put("isFromCache", true)
            }
        } catch (e: JSONException) {
            if (Global.isDebug()) {
                Log.e(TAG, "updateNextRecParam: $e")
            } else {
                Log.e(TAG, "updateNextRectPara: parse json failed")
            }
        }
    }

    companion object {
        private const val TAG = "NewDetailDataRepository"
        /**
         * Number of consecutive next-page failures after which the listener reports NO_MORE_DATA.
         */
        const val MAX_FAILED_LIMIT = 3
    }
}
