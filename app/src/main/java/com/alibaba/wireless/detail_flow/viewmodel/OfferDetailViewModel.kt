/*
 * Loads an offer detail page and publishes the outcome as LiveData. It turns OfferDetailParams
 * into request parameters and passes them to OfferDetailDataRepository with a single
 * OfferDetailRequestTask. init must run before any load, because requestData does nothing while
 * the params are unset. The callback object turns fetch events into loading state, an
 * OfferDetailError code (0 no data, 1 no network, 2 failure) or posted data, which it also caches
 * in PageDataCache.
 */
package com.alibaba.wireless.detail_flow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.detail.core.net.DataFetcher
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.detail_flow.model.OfferDetailError
import com.alibaba.wireless.detail_flow.model.OfferDetailParams
import com.alibaba.wireless.detail_flow.repository.OfferDetailDataRepository
import com.alibaba.wireless.detail_flow.repository.OfferDetailRequestTask
import com.alibaba.wireless.jarvan4.ExceptionReportUtil
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.opentracing.report.OTReporter
import com.alibaba.wireless.user.LoginStorage
import mtopsdk.mtop.domain.MtopResponse

class OfferDetailViewModel(prefetchTaskId: Int) : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val offerDetailData = MutableLiveData<DXOfferDetailData>()
    val offerDetailError = MutableLiveData<OfferDetailError>()

    private val mOfferDetailDataRepo = OfferDetailDataRepository()

    private var mParams: OfferDetailParams? = null
    private var mNeedShowLoading = true

    private var mLastLoginUserId: String? = null

    /**
     * Each failure path posts its error and ends loading. onNoData and onFaile also report the
     * failure, and onUIDataArrive falls back to onNoData when the payload is null.
     */
    private val mRequestCallback = object : DataFetcher.RequestCallback<DXOfferDetailData> {

        override fun onStartLoading() {
            loadStart()
        }

        override fun onNoNet() {
            offerDetailError.postValue(OfferDetailError(1))
            loadFinish()
        }

        override fun onNoData() {
            offerDetailError.postValue(OfferDetailError(0))
            loadFinish()
            ExceptionReportUtil.reportException("OD.NETWORK.FAIL", HashMap<String, Any>(), "")
            OTReporter.getInstance()
                    .sopReport(null, "96", "OD主接口无数据：mtop.1688.wosc.queryWirelessOfferDetail")
        }

        override fun onFaile(errorCode: String?, errorMsg: String?) {
            offerDetailError.postValue(OfferDetailError(2, errorCode, errorMsg))
            loadFinish()
            ExceptionReportUtil.reportException("OD.NETWORK.FAIL", HashMap<String, Any>(), "")
            OTReporter.getInstance()
                    .sopReport(null, "96", "OD主接口失败：mtop.1688.wosc.queryWirelessOfferDetail")
        }

        override fun onUIDataArrive(data: DXOfferDetailData?, response: MtopResponse?) {
            if (data == null) {
                onNoData()
                return
            }
            // Data tagged local or prefetch leaves loading as it is, so a later result or a
            // failure callback has to end it.
            if (data.dataFrom != "local" && data.dataFrom != "prefetch") {
                loadFinish()
            }
            PageDataCache.getInstance().addPageDetail(data.offerId, data)
            PageDataCache.getInstance().addResponse(data.offerId, response)
            if (ODDataPreFetcher.inPrefetching(mRequestTask.prefetchTask)) {
                ODDataPreFetcher.discard(mRequestTask.prefetchTask)
            }

            offerDetailData.postValue(data)
        }
    }

    /**
     * Declared after mRequestCallback so the callback already exists when passed here; the
     * callback reads mRequestTask only when data arrives.
     */
    private val mRequestTask: OfferDetailRequestTask = OfferDetailRequestTask(prefetchTaskId, mRequestCallback)

    var wtod: Boolean = false

    fun init(params: OfferDetailParams) {
        mParams = params
        // A missing user id is stored as an empty string, the same way checkLoginUserChange reads
        // it, so a logged-out state compares equal to itself.
        mLastLoginUserId = LoginStorage.getInstance().userId ?: ""
    }

    /**
     * Throws IllegalStateException before init or after onCleared.
     */
    val offerDetailParams: OfferDetailParams
        get() {
        val params = mParams
        if (params == null) {
            throw IllegalStateException("OfferDetailParams not set value.")
        } else {
            return params
        }
    }

    fun loadData() {
        requestData(false, true)
    }

    fun loadDataWithoutPrefetch() {
        requestData(true, true)
    }

    fun reloadData(showLoading: Boolean) {
        requestData(true, showLoading)
    }

    /**
     * Reloads turn needPrefetch off so the prefetched result is skipped; with no params set the
     * call is silently dropped.
     */
    private fun requestData(isReload: Boolean, showLoading: Boolean) {
        val params = mParams

        if (params != null) {
            mRequestTask.needPrefetch = !isReload
            mNeedShowLoading = showLoading
            mOfferDetailDataRepo.requestData(transferRequestParams(params), mRequestTask)
        }
    }

    /**
     * Returns true once per change of user id and records the new id, so a repeat call with no
     * further change returns false.
     */
    fun checkLoginUserChange(): Boolean {
        val currentLoginUserId = LoginStorage.getInstance().userId ?: ""

        if (mLastLoginUserId != currentLoginUserId) {
            mLastLoginUserId = currentLoginUserId
            return true
        }

        return false
    }

    private fun loadStart() {
        // Loads requested with showLoading false never raise loading; the value check avoids
        // posting true again while it is already true.
        if (loading.value != true && mNeedShowLoading) {
            loading.postValue(true)
        }
    }

    private fun loadFinish() {
        loading.postValue(false)
    }

    /**
     * Blank fields are left out. For example, sk "a", showType "b" and urlParams {k=v} give
     * urlParam "sk=a&showType=b&k=v", and paramMap holds urlParams as JSON.
     */
    private fun transferRequestParams(odParams: OfferDetailParams): MutableMap<String, String> {
        val params = HashMap<String, String>()
        // offerId
        odParams.offerId?.let {
            if (it.isNotBlank()) {
                params["offerId"] = it
            }
        }
        // bizScene
        odParams.scene?.let {
            if (it.isNotBlank()) {
                params["bizScene"] = it
            }
        }
        // sceneFrom
        odParams.sceneFrom?.let {
            if (it.isNotBlank()) {
                params["sceneFrom"] = it
            }
        }

        val urlParam = StringBuilder()

        // Only sk is appended without a leading ampersand, so when sk is blank the string starts
        // with "&".
        odParams.sk?.let {
            if (it.isNotBlank()) {
                urlParam.append("sk=")
                        .append(odParams.sk)
            }
        }
        odParams.bizSrc?.let {
            if (it.isNotBlank()) {
                urlParam.append("&busisrc=")
                        .append(odParams.bizSrc)
            }
        }
        odParams.showType?.let {
            if (it.isNotBlank()) {
                urlParam.append("&showType=")
                        .append(odParams.showType)
            }
        }

        if (wtod) {
            urlParam.append("&type=outsidePitchOD")
        }
        // Keys and values are appended as they stand, with no URL encoding.
        odParams.urlParams?.let {
            if (it.isNotEmpty()) {
                for ((key, value) in it) {
                    urlParam.append("&$key=$value")
                }
                val paramsMap = JSON.toJSONString(odParams.urlParams)
                params["paramMap"] = paramsMap
            }
        }

        params["urlParam"] = urlParam.toString()
        return params
    }

    override fun onCleared() {
        super.onCleared()
        // After this, requestData calls do nothing and the offerDetailParams getter throws.
        mParams = null
    }
}
