/*
 * Builds an MTOP request from the search params, sends it through the INNER Mtop instance, and
 * runs the success callback through a fixed chain of checks. Network and system failures, bad or
 * mistyped responses, keyword errors flagged by a navigate strategy, and missing layout data each
 * get a tracker event and an error report with their own code. Only a response that passes every
 * check is posted as Success. The LiveData and the timing fields belong to the repository, so
 * every call shares them.
 */
package com.alibaba.wireless.aisearch.model.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.wireless.aisearch.model.bean.AISearchMainDataResponse
import com.alibaba.wireless.aisearch.model.interfaces.IAISearchMainRepository
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.aisearch.model.request.AISearchSRPRequest
import com.alibaba.wireless.newsearch.result.repository.Resource
import com.alibaba.wireless.util.AppUtil
import com.ali.user.mobile.rpc.EventTracker
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import monitor.ErrorReporter
import app.search.SearchInitializer
import app.search2.NavigateStrategyFactory

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

/**
 * Loads the main SRP search data and publishes the result, or an error, as a [Resource].
 */
class AISearchSRPSearchMainRepository : IAISearchMainRepository{

    private var startTime : Long = 0
    private var consume : Long = 0
    /**
     * Created once per repository, so each getMainData call returns this same instance and a
     * Success from any request lands here.
     */
    private val responseLiveData = MutableLiveData<Resource<AISearchMainDataResponse>>()

    /**
     * Any non-null empty code counts, even a blank one; a null response or missing data or inner
     * map gives false.
     */
    private fun hitEmptyError(response : AISearchMainDataResponse?) : Boolean{
        return response?.data?.innerMap?.emptyCode != null
    }

    /**
     * True only when no empty code is set and tabs has at least one entry. For example, emptyCode
     * null with empty tabs gives false, and so does a null response.
     */
    private fun validateLayoutProtocol(response : AISearchMainDataResponse?) : Boolean{
        return !hitEmptyError(response) && !response?.data?.innerMap?.tabs.isNullOrEmpty()
    }

    override fun getMainData(params: AISearchParams): LiveData<Resource<AISearchMainDataResponse>>? {
        val request = AISearchSRPRequest()
        request.params = params
        request.setGray(params.isGray)
        val business  =  MtopBusiness.build(mtopsdk.mtop.intf.Mtop.instance("INNER", AppUtil.getApplication()), request)
        // Built for each call and captured by all three callbacks. Each failure path writes msg
        // and errorCode (and traceId for layout errors) into it before reporting.
        val trackParams = mutableMapOf(
            "keywords" to request.params?.keywords,
            "tabCode" to request.params?.tabCode
        )

        business.registerListener(object : IRemoteBaseListener{
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                // Transport failure, reported as 201002; this path never posts a Success.
                EventTracker.track("net_error", "", false, responseLiveData)
                trackParams["msg"] = "mainRequestMtopOnError"
                trackParams["errorCode"] = "201002"
                ErrorReporter.report(trackParams, mtopResponse)
            }

            override fun onSuccess(
                i: Int,
                mtopResponse: MtopResponse?,
                baseOutDo: BaseOutDo?,
                o1: Any?
            ) {
                SearchInitializer.getInstance().getTracker().trackMainInterfaceFetchEnd(mtopResponse, baseOutDo)
                // Elapsed time measured from startTime, stored on the repository and overwritten
                // by each success callback.
                consume = System.currentTimeMillis() - startTime
                val response = baseOutDo?.data
                // A null payload, a null response, a non-200 code or a body of another type is
                // treated as a serialization failure (201004). After this check, baseOutDo is
                // smart-cast to AISearchMainDataResponse for the rest of the method.
                if (response == null || mtopResponse == null || mtopResponse.responseCode != 200 || baseOutDo !is AISearchMainDataResponse){
                    EventTracker.track("api_error", "", false, responseLiveData)
                    trackParams["msg"] = "mainRequestSerializationError"
                    trackParams["errorCode"] = "201004"
                    ErrorReporter.report(trackParams, mtopResponse)
                    return
                }

                val strategy = NavigateStrategyFactory.createStrategy(baseOutDo)
                // A missing strategy yields false, so this check stops processing only when a
                // strategy exists and its execute returns true; that case is reported as 201001.
                val withSearchKeyWordsError = (strategy?.execute(mtopResponse)
                    ?: false)

                if (withSearchKeyWordsError) {
                    EventTracker.track("keyword_error", "", false, responseLiveData)
                    trackParams["msg"] = "mainRequestKeyWordsError"
                    trackParams["errorCode"] = "201001"
                    ErrorReporter.report(trackParams, mtopResponse)
                    return
                }

                // Layout failures report 201005 with the traceId and then split. A set empty code
                // sends empty_error with its message and retry flag (defaulting to blank and
                // false); otherwise data_error is sent.
                if (!validateLayoutProtocol(baseOutDo)){
                    trackParams["traceId"] = baseOutDo.data?.innerMap?.traceId
                    trackParams["msg"] = "mainResponseKeyDataError"
                    trackParams["errorCode"] = "201005"
                    ErrorReporter.report(trackParams, mtopResponse)
                    if (hitEmptyError(baseOutDo)){
                        EventTracker.track("empty_error", baseOutDo.data?.innerMap?.emptyMsg ?: "", baseOutDo.data?.innerMap?.emptyRetrievable ?: false , responseLiveData)
                    }else{
                        EventTracker.track("data_error", "", false, responseLiveData)
                    }
                    return
                }
                // postValue allows posting from the callback thread; several quick posts may be
                // merged, so observers can see only the latest value.
                responseLiveData.postValue(Resource.Success(baseOutDo))
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                EventTracker.track("net_sys_error", "", false, responseLiveData)
                trackParams["msg"] = "mainRequestMtopOnSystemError"
                trackParams["errorCode"] = "201003"
                ErrorReporter.report(trackParams, mtopResponse)
            }
        }).startRequest(AISearchMainDataResponse::class.java)
        // Returned at once, before any callback runs; it is never null despite the nullable return
        // type.
        return responseLiveData
    }
}
