/*
 * Turns the outcome of an MTOP page request into a RepositoryResult on the repository's page
 * LiveData, and reports each failure with its own error code. The network layer calls one of the
 * three callbacks. onSuccess narrows the response through a validity check, then a component
 * check, then an innerMap check. When those checks fail, it falls back to the OSS cached page or
 * to a data_error result. Tracking fields are written into the shared trackingParams map just
 * before each report, so the map holds the latest msg, errorCode and errorScene for this request.
 */
package com.alibaba.wireless.newsearch.result.repository

import search.config2.SearchUrlConfig
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import app.search.error.ErrorReporter

/**
 * Every callback either posts to repository.pageLiveData or hands that LiveData to
 * handleOSSCachePage, and every failure path also reports through ErrorReporter.
 */
class PageRequestListener(
     val repository: SRPFragmentRepository,
     val trackingParams: MutableMap<String, String?>,
     val request: SRPRequest
) : IRemoteBaseListener {

    /**
     * A transport failure posts a non-retryable net_error result and reports code 201012.
     */
    override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
        repository.pageLiveData.postValue(RepositoryResult.ErrorResult2("net_error", "", false))
        trackingParams["msg"] = "pageRequestMtopOnError"
        trackingParams["errorCode"] = "201012"
        trackingParams["errorScene"] = "seFirstScreenLoadPageError"
        ErrorReporter.reportNetFailure(trackingParams, mtopResponse)
    }

    override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {

        val responseTime = System.currentTimeMillis()
        val data = baseOutDo?.data
        // A null payload, a null response, a status other than 200 or a body of another type each
        // count as an api_error. The type check also lets the else branch use baseOutDo as
        // PageDataResponse.
        if (data == null || mtopResponse == null || mtopResponse.responseCode != 200 || baseOutDo !is PageDataResponse) {
            repository.pageLiveData.postValue(RepositoryResult.ErrorResult2("api_error", "", false))
            trackingParams["msg"] = "pageRequestSerializationError"
            trackingParams["errorCode"] = "201014"
            trackingParams["errorScene"] = "seFirstScreenLoadPageError"
            ErrorReporter.reportNetFailure(trackingParams, mtopResponse)

        } else {
            // A response with components is delivered as is; without components, the fallback
            // depends on whether innerMap is present.
            if (repository.hasComponents(baseOutDo)) {
                repository.pageLiveData.postValue(RepositoryResult.SuccessResult(baseOutDo))
            } else {
                val protocol = baseOutDo.data?.innerMap
               if(protocol == null) {
                   // 返回数据中没有 innerMap, 上报后从 OSS 缓存加载页面
                   trackingParams["msg"] = "pageRequestMtopInnerMapNullError"
                   trackingParams["traceId"] = baseOutDo.data?.innerMap?.traceId
                   trackingParams["errorCode"] = "201016"
                   trackingParams["errorScene"] = "seFirstScreenLoadPageError"
                   ErrorReporter.reportNetFailure(trackingParams, mtopResponse)
                   repository.handleOSSCachePage(
                       request.params?.keywords,
                       request.params?.tabCode,
                       request.params?.sceneName,
                       repository.pageLiveData
                   )
               }else {
                   // 页面数据不可用: 开关开启时从 OSS 缓存加载, 否则直接返回错误
                   if(SearchUrlConfig.isExpCaseEnabled() == "true") {
                       // The switch is compared with the string "true", so any other value takes
                       // the data_error branch instead of the cached page.
                       repository.handleOSSCachePage(
                           request.params?.keywords,
                           request.params?.tabCode,
                           request.params?.sceneName,
                           repository.pageLiveData
                       )
                   }else {
                       repository.pageLiveData.postValue(RepositoryResult.ErrorResult2("data_error", "", false))
                   }
                   // Code 201015 is reported after either outcome above, whereas the innerMap-null
                   // branch reports 201016 before loading the cache.
                   trackingParams["msg"] = "pageResponseKeyDataError"
                   trackingParams["traceId"] = baseOutDo.data?.innerMap?.traceId
                   trackingParams["errorCode"] = "201015"
                   trackingParams["errorScene"] = "seFirstScreenLoadPageError"
                   ErrorReporter.reportNetFailure(trackingParams, mtopResponse)
               }

            }

        }
    }

    /**
     * A system-level failure is handled like onError, but with net_sys_error and code 201013.
     */
    override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
        repository.pageLiveData.postValue(RepositoryResult.ErrorResult2("net_sys_error", "", false))
        trackingParams["msg"] = "pageRequestMtopOnSystemError"
        trackingParams["errorCode"] = "201013"
        trackingParams["errorScene"] = "seFirstScreenLoadPageError"
        ErrorReporter.reportNetFailure(trackingParams, mtopResponse)
    }
}
