/*
 * Fetches the main AI search result data over Mtop and publishes the outcome as a RepositoryResult
 * on one LiveData. getMainData builds an AISRPRequest from the search params, registers a listener
 * whose three callbacks sort the outcome, and starts the request. The LiveData is returned at once
 * and filled later through postValue. On a valid success, a navigate strategy may take over first;
 * otherwise a layout check decides between posting the body and posting an error state. Every
 * failure branch both posts an error state through ErrorStatePoster and reports the params map
 * through ErrorReporter.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.strategy.ISearchNavigateStrategy
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import app.search.SearchInitializer
import monitor.ErrorReporter
import app.search2.NavigateStrategyFactory
import java.net.HttpURLConnection

class AISRPMainRepository : IAIMainRepository {
    /**
     * Every getMainData call on this object returns this same instance, so a later request's
     * result replaces an earlier one; postValue lets the Mtop callbacks deliver from any thread.
     */
    private val responseLiveData = MutableLiveData<RepositoryResult<MainDataResponse>>()

    private var startTime: Long = 0L
    private var consume: Long = 0L

    /**
     * The safe-call chain collapses to null when the response, data or innerMap is missing, so
     * those cases count as no empty error; any non-null emptyCode counts as one.
     */
    private fun hitEmptyError(response: MainDataResponse?): Boolean {
        return response?.data?.innerMap?.emptyCode != null
    }

    /**
     * Passes only when there is no emptyCode and tabs is non-null with at least one entry; for
     * example, a null emptyCode with zero tabs fails and is routed to data_error below.
     */
    private fun validateLayoutProtocol(response: MainDataResponse?): Boolean {
        return !hitEmptyError(response) && !response?.data?.innerMap?.tabs.isNullOrEmpty()
    }

    /**
     * Returns before the network call completes; the declared return type is nullable, but this
     * implementation always returns responseLiveData.
     */
    override fun getMainData(params: QuickSearchParams): LiveData<RepositoryResult<MainDataResponse>>? {
        val request = AISRPRequest().apply {
            this.params = params
            //是否灰度
            this.isGray = params.isGray
        }
        // Each failure path adds msg and errorCode to this map before passing it to
        // ErrorReporter.
        val mapParams: MutableMap<String, String?> = mutableMapOf(
            "keywords" to request.params?.keywords,
            "tabCode" to request.params?.tabCode,
        )
        // The listener must be registered before startRequest, which deserializes the body into
        // MainDataResponse and hands it to onSuccess as bod.
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
            .registerListener(object : IRemoteBaseListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, bod: BaseOutDo?, context: Any?) {
                    // Tracking runs before any branching, so every success callback is tracked
                    // whatever its outcome.
                    SearchInitializer.getInstance().getTracker().trackMainInterfaceFetchEnd(response, bod)
                    consume = System.currentTimeMillis() - startTime
                    // All three checks must hold: non-null data, HTTP 200 and the expected type.
                    // The `is` check smart-casts bod for the rest of this block; failing any of
                    // them falls to api_error with code 201004.
                    if (bod?.data != null && response?.responseCode == HttpURLConnection.HTTP_OK
                        && bod is MainDataResponse
                    ) {
                        // A null strategy, or an execute that returns false, falls through to
                        // layout validation.
                        val strategy: ISearchNavigateStrategy? = NavigateStrategyFactory.createStrategy(bod)
                        // When the strategy handles the response, only keyword_error is posted and
                        // the early return keeps any success result from being published.
                        if (strategy?.execute(response) == true) {
                            ErrorStatePoster.post(
                                "keyword_error",
                                "",
                                false,
                                responseLiveData
                            )
                            mapParams["msg"] = "mainRequestKeyWordsError"
                            mapParams["errorCode"] = "201001"
                            ErrorReporter.INSTANCE.report(mapParams, response)
                            return
                        }

                        if (validateLayoutProtocol(bod)) {
                            responseLiveData.postValue(RepositoryResult.SuccessResult(bod))
                        } else {
                            // traceId is added only on this branch, where the body parsed but
                            // failed layout validation.
                            mapParams["traceId"] = bod.data?.innerMap?.traceId
                            mapParams["msg"] = "mainResponseKeyDataError"
                            mapParams["errorCode"] = "201005"
                            // 关键链路埋点
                            ErrorReporter.INSTANCE.report(mapParams, response)
                            // An empty error carries the server's emptyMsg and emptyRetrievable,
                            // defaulting to an empty message and false.
                            if (hitEmptyError(bod)) {
                                ErrorStatePoster.post(
                                    "empty_error",
                                    bod.data?.innerMap?.emptyMsg ?: "",
                                    bod.data?.innerMap?.emptyRetrievable ?: false,
                                    responseLiveData
                                )
                            } else {
                                // Reached when there is no emptyCode but tabs are null or empty.
                                ErrorStatePoster.post(
                                    "data_error",
                                    "",
                                    false,
                                    responseLiveData
                                )
                            }
                        }

                    } else {
                        ErrorStatePoster.post(
                            "api_error",
                            "",
                            false,
                            responseLiveData
                        )
                        mapParams["msg"] = "mainRequestSerializationError"
                        mapParams["errorCode"] = "201004"

                        //参数转换异常埋点
                        ErrorReporter.INSTANCE.report(mapParams, response)
                    }

                }

                // Covers Mtop-level request failures: it posts net_error and reports code 201002.
                override fun onError(requestType: Int, response: MtopResponse?, context: Any?) {
                    ErrorStatePoster.post(
                        "net_error",
                        "",
                        false,
                        responseLiveData
                    )
                    mapParams["msg"] = "mainRequestMtopOnError"
                    mapParams["errorCode"] = "201002"

                    //MTOP onError
                    ErrorReporter.INSTANCE.report(mapParams, response)
                }

                // Covers Mtop system failures: it posts net_sys_error and reports code 201003.
                override fun onSystemError(requestType: Int, response: MtopResponse?, context: Any?) {
                    ErrorStatePoster.post(
                        "net_sys_error",
                        "",
                        false,
                        responseLiveData
                    )
                    mapParams["msg"] = "mainRequestMtopOnSystemError"
                    mapParams["errorCode"] = "201003"

                    //MTOP onSystemError
                    ErrorReporter.INSTANCE.report(mapParams, response)
                }

            })
            .startRequest(MainDataResponse::class.java)
        // At this point no callback has fired yet, so observers see values only after the request
        // completes.
        return responseLiveData
    }

}
