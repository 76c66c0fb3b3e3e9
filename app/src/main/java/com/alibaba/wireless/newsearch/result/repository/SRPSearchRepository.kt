/*
 * Issues the main search request over MTOP and turns its callbacks into one RepositoryResult
 * posted on a new LiveData for each call. getMainData builds the request and registers a listener.
 * In onSuccess it validates the response, lets a navigation strategy take over, and otherwise
 * sorts it into a tab-bearing success, an empty result or missing data. Missing-data cases may
 * fall back to handleOSSCache, which asks the lazily built OSS cache manager for a cached main
 * result and posts it to the same LiveData. Every failure path also fills a shared map with
 * keywords, tabCode and an error code and passes it to ErrorReporter.
 */
package com.alibaba.wireless.newsearch.result.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.wireless.newsearch.result.osscache.HttpCacheClient
import com.alibaba.wireless.newsearch.result.osscache.OSSCacheManager
import com.alibaba.wireless.newsearch.result.osscache.OssCacheResult
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import app.search.SearchInitializer
import app.search.error.ErrorReporter
import app.search2.NavigateStrategyFactory
import search.config2.SearchUrlConfig

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class SRPSearchRepository : IMainRepository {

    /**
     * Built on first access, so the HTTP cache client is only created once a request actually
     * reaches the cache fallback.
     */
    private val ossCacheManager by lazy { OSSCacheManager(HttpCacheClient.create()) }

    // Falls back to the OSS-cached main result and posts it to the given live data
    private fun handleOSSCache(
        keywrods: String?,
        tabCode: String?,
        sceneName: String?,
        data: MutableLiveData<RepositoryResult<MainDataResponse>>
    ) {
        // Requests a MainResult-typed entry; the callback posts one value for a SuccessResult or
        // an ErrorResult2, and posts nothing for any other RepositoryResult subtype.
        ossCacheManager.triggerOSSCache(
            keywrods,
            tabCode,
            sceneName,
            OssCacheResult.MainResult::class
        ) { result: RepositoryResult<OssCacheResult> ->
            if (result is RepositoryResult.SuccessResult) {
                val resultDate = result.data
                // A success whose payload is some other OssCacheResult subtype is posted as
                // data_error rather than passed through.
                if (resultDate is OssCacheResult.MainResult) {
                    data.postValue(RepositoryResult.SuccessResult(resultDate.response))
                } else {
                    data.postValue(
                        RepositoryResult.ErrorResult2("data_error", "", false)
                    )
                }
            } else if (result is RepositoryResult.ErrorResult2) {
                // Cache errors are forwarded unchanged, so the caller sees the cache's own error
                // instead of the network-side classification.
                data.postValue(result)
            }
        }
    }

    // True when the response has no empty code and carries at least one tab
    private fun hasTabs(response: MainDataResponse?):Boolean{
        // An emptyCode wins over tabs: a response carrying both is not treated as having tabs, so
        // getMainData routes it to the empty-result branch.
        if(hasEmptyCode(response)){
            return false;
        } else {
            val tabs = response?.data?.innerMap?.tabs
            if(tabs.isNullOrEmpty()){
                return false;
            }
            return true;
        }
    }

    /**
     * Only presence matters: any non-null emptyCode counts, whatever its content.
     */
    fun hasEmptyCode(response: MainDataResponse?): Boolean {
        if (response?.data?.innerMap?.emptyCode == null) {
            return false
        }
        return true
    }

    /**
     * Returns the LiveData at once; it has no value until a listener callback posts, and each path
     * posts at most once, with the cache fallback posting later from its own callback.
     */
    override fun getMainData(params: QuickSearchParams): LiveData<RepositoryResult<MainDataResponse>>? {
        val liveData = MutableLiveData<RepositoryResult<MainDataResponse>>()
        val request = SRPRequest()
        request.params = params
        request.isGray = params.isGray
        val business = MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()),
            request
        )
        val keywords = request.params?.keywords
        val tabCode = request.params?.tabCode
        // Shared by all three callbacks; each failure path adds msg, errorCode and errorScene (and
        // traceId where set) before reporting, so every report also includes the request's
        // keywords and tabCode entries.
        val map: MutableMap<String, String?> = mutableMapOf("keywords" to keywords, "tabCode" to tabCode)

        business.registerListener(object : IRemoteBaseListener {
            // Transport-level failure: posts net_error and reports code 201002 with the raw
            // response.
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                val error = RepositoryResult.ErrorResult2("net_error", "", false)
                liveData.postValue(error)

                map["msg"] = "mainRequestMtopOnError"
                map["errorCode"] = "201002"
                map["errorScene"] = "seFirstScreenLoadError"
                ErrorReporter.reportNetFailure(map, mtopResponse)
            }

            override fun onSuccess(
                p0: Int,
                mtopResponse: MtopResponse?,
                baseOutDo: BaseOutDo?,
                obj: Any?
            ) {
                // Fetch end is tracked before any validation, so it is recorded for malformed
                // responses too.
                SearchInitializer.getInstance().getTracker().trackMainInterfaceFetchEnd(mtopResponse, baseOutDo);
                val time = System.currentTimeMillis()

                // A response is valid only with a non-null body and data, a responseCode of 200
                // and the MainDataResponse type; this type check is what lets the else branch
                // smart-cast baseOutDo to MainDataResponse.
                if (baseOutDo == null ||
                    baseOutDo.data == null ||
                    mtopResponse == null ||
                    mtopResponse.responseCode != 200 ||
                    baseOutDo !is MainDataResponse
                ) {
                    val error = RepositoryResult.ErrorResult2("api_error", "", false)
                    liveData.postValue(error)

                    map["msg"] = "mainRequestSerializationError"
                    map["errorCode"] = "201004"
                    map["errorScene"] = "seFirstScreenLoadError"
                    ErrorReporter.reportNetFailure(map, mtopResponse)
                } else {
                    // A strategy that exists and returns true from execute has taken over the
                    // response, handled in the final else; a null strategy or a false result falls
                    // through to normal classification.
                    val strategy = NavigateStrategyFactory.createStrategy(baseOutDo)
                    if (strategy == null || !strategy.execute(mtopResponse)) {
                        // Example: a null emptyCode with three tabs posts success and returns
                        // here; empty tabs with a null emptyCode continue to the cache or
                        // data_error branch below.
                        if(hasTabs(baseOutDo)) {
                            liveData.postValue(RepositoryResult.SuccessResult(baseOutDo))
                            return;
                        }

                        val innerMap = baseOutDo.data?.innerMap
                        // With no innerMap at all, the code reports 201006 and tries the OSS cache
                        // instead of posting an error directly.
                        if (innerMap == null) {
                            map["traceId"] = baseOutDo.data?.innerMap?.traceId

                            map["msg"] = "mainRequestMtopInnerMapNullError"
                            map["errorCode"] = "201006"
                            map["errorScene"] = "seFirstScreenLoadError"
                            ErrorReporter.reportNetFailure(map, mtopResponse)
                            handleOSSCache(
                                request.params?.keywords,
                                request.params?.tabCode,
                                request.params?.sceneName,
                                liveData
                            )
                        } else {
                            val hasEmptyCode = hasEmptyCode(baseOutDo)
                            // Empty result: the message and retry flag come from the server;
                            // emptyRetrievable must be exactly true, so a null value is posted as
                            // false.
                            if (hasEmptyCode) {
                                map["traceId"] = baseOutDo.data?.innerMap?.traceId

                                map["msg"] = "mainRequestMtopHitEmptyError"
                                map["errorCode"] = "201007"
                                map["errorScene"] = "seFirstScreenLoadError"
                                ErrorReporter.reportNetFailure(map, mtopResponse)

                                val msg = baseOutDo.data?.innerMap?.emptyMsg ?: ""
                                liveData.postValue(
                                    RepositoryResult.ErrorResult2(
                                        "empty_error",
                                        msg,
                                        (baseOutDo.data?.innerMap?.emptyRetrievable == true)
                                    )
                                )
                            } else {
                                // The flag is compared as the string "true"; only then does a
                                // response without tabs or emptyCode fall back to the cache,
                                // otherwise data_error is posted at once. The 201005 report below
                                // runs in both cases.
                                if (SearchUrlConfig.isExpCaseEnabled() == "true") {
                                    handleOSSCache(
                                        request.params?.keywords,
                                        request.params?.tabCode,
                                        request.params?.sceneName,
                                        liveData
                                    )
                                } else {
                                    liveData.postValue(
                                        RepositoryResult.ErrorResult2("data_error", "", false)
                                    )
                                }

                                map["traceId"] = baseOutDo.data?.innerMap?.traceId

                                map["msg"] = "mainResponseKeyDataError"
                                map["errorCode"] = "201005"
                                map["errorScene"] = "seFirstScreenLoadError"
                                ErrorReporter.reportNetFailure(map, mtopResponse)
                            }
                        }
                    } else {
                        // Reached when the navigation strategy handled the response; the search
                        // data itself is not posted, only keyword_error, and 201001 is reported.
                        liveData.postValue(
                            RepositoryResult.ErrorResult2("keyword_error", "", false)
                        )

                        map["msg"] = "mainRequestKeyWordsError"
                        map["errorCode"] = "201001"
                        map["errorScene"] = "seFirstScreenLoadError"
                        ErrorReporter.reportNetFailure(map, mtopResponse)
                    }
                }
            }

            // MTOP system-level failure: posts net_sys_error and reports 201003.
            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                val error = RepositoryResult.ErrorResult2("net_sys_error", "", false)
                liveData.postValue(error)

                map["msg"] = "mainRequestMtopOnSystemError"
                map["errorCode"] = "201003"
                map["errorScene"] = "seFirstScreenLoadError"
                ErrorReporter.reportNetFailure(map, mtopResponse)
            }
        })
            .startRequest(MainDataResponse::class.java)
        return liveData
    }
}
