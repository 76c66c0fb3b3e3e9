/*
 * Loads the detail page one page at a time. Each load builds a request from the page params and
 * the saved feed cursor, sends it through protocolRepo and sets the loading state to LOADING.
 * Responses come back through the observer registered in init. That observer sets FAIL, or sets
 * IDLE and publishes a refresh or load-more result depending on pageNo. loadMore runs only from
 * IDLE and retry only from FAIL.
 */
package com.alibaba.wireless.newdetailv3.repo

import android.app.Activity
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newdetailv3.NewDetailV3Activity
import com.alibaba.wireless.newdetailv3.model.NewDPageParamModel
import com.alibaba.wireless.util.AppDebugFlags
import app.mainpage.MainPageProtocol
import logging.AppLog
import report.ErrorReporter

class NewDViewModel(
    pageParamModel: NewDPageParamModel,
    owner: NewDetailV3Activity
) {

    private val pageParams = pageParamModel

    private val activity: Activity = owner

    private val pageResult = MutableLiveData<PageState>()

    private val loadingState = MutableLiveData<NDLoadingState>()

    private val protocolRepo = NewDProtocolRepo()

    /**
     * A value of 1 marks the current load as the first page, which decides both the result type
     * and the failure handling.
     */
    private var pageNo = 1

    /**
     * Feed cursor from the last successful response; it is null before the first page loads.
     */
    private var nextFeedsParam: JSONObject? = null

    fun getLoadingState(): LiveData<NDLoadingState> {
        return loadingState
    }

    fun getPageResult(): LiveData<PageState> {
        return pageResult
    }

    fun getPageParams(): NewDPageParamModel {
        return pageParams
    }

    fun loadFirstPage() {
        AppLog.logInfo("NewDViewModel", "loadFirstPage")
        pageNo = 1
        nextFeedsParam = null
        protocolRepo.load(createRequest(), true)
        this.loadingState.value = NDLoadingState.LOADING
    }

    fun loadMore() {
        AppLog.logInfo("NewDViewModel", "loadMore")
        // The state starts as null, so loadMore does nothing until a first page has succeeded, and
        // it also ignores calls while a load is running or has failed.
        if (getLoadingState().value !== NDLoadingState.IDLE) {
            AppLog.logInfo("NewDViewModel", "loadMore: invalid loadingState = ${getLoadingState().value}")
            return
        }
        // createRequest does not use pageNo; the counter only tells onPageProtocolUpdate that this
        // result is not the first page.
        pageNo++
        loadingState.value = NDLoadingState.LOADING
        val request = createRequest()
        protocolRepo.load(request, false)
    }

    fun retry() {
        AppLog.logInfo("NewDViewModel", "retry")
        // pageNo and the cursor are left unchanged, so retry resends the same page with the same
        // cursor.
        if (getLoadingState().value != NDLoadingState.FAIL) {
            AppLog.logInfo("NewDViewModel", "retry: invalid loadingState = ${getLoadingState().value}")
            return
        }
        loadingState.value = NDLoadingState.LOADING
        val request = createRequest()
        protocolRepo.load(request, false)
    }

    fun createRequest(): NewDetailMainPageRequest {
        val request = NewDetailMainPageRequest()
        request.nextFeedsQueryParam = nextFeedsParam?.toString()
        request.url = pageParams.newDUrl
        request.isGray = AppDebugFlags.isGray
        val sb = StringBuilder()
        // Joins the ids with commas, so {a, b} becomes "a,b" and an empty set gives an empty
        // string.
        for (offerId in pageParams.filterOfferIdSet) {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }
            sb.append(offerId)
        }
        request.filterOfferIds = sb.toString()
        return request
    }

    private fun onPageProtocolUpdate(protocol: MainPageProtocol) {
        AppLog.logDebug("NewDViewModel", "onPageProtocolUpdate")
        // A response with no items is treated as a failure and leaves nextFeedsParam unchanged.
        if (protocol.isItemsEmpty) {
            this.loadingState.value = NDLoadingState.FAIL
            if (this.pageNo == 1) {
                //首屏失败
                ErrorReporter.report(50001, "refresh Error", protocol.toMap(), 8)
                // fall back to the web offer page
                pageParams.offerIdFromIntent?.let {
                    Navn.from(activity).to(Uri.parse("https://m.market.example/offer/${it}.html"))
                    // Finishes the activity only if it is not already destroyed.
                    if (!activity.isDestroyed) {
                        activity.finish()
                    }
                }
            } else {
                //下拉失败
                ErrorReporter.report(50002, "loadMore Error", protocol.toMap(), 8)
            }
            return
        }
        nextFeedsParam = protocol.getNextFeedsQueryParam()
        this.loadingState.value = NDLoadingState.IDLE
        if (pageNo == 1) {
            pageResult.value =
                PageState.RefreshResult(protocol)
        } else {
            pageResult.value =
                PageState.LoadMoreResult(protocol)
        }
    }

    /**
     * This runs after the property initializers, so protocolRepo already exists when the observer
     * is registered.
     */
    init {
        protocolRepo.protocolLive.observeForever {
            onPageProtocolUpdate(it)
        }
    }
}
