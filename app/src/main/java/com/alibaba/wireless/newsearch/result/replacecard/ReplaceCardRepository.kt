/*
 * Fetches recommend-card data over the network and reports the outcome through one LiveData owned
 * by the repository. getRecommendData wraps the given params in a RecommendCardRequest, starts an
 * asynchronous request, and returns the LiveData at once. A listener posts either a Success
 * holding the parsed response or an Error carrying a short reason string. Each call posts into the
 * same LiveData, so observers receive results from every call through one stream.
 */
package com.alibaba.wireless.newsearch.result.replacecard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDataResponse
import com.alibaba.wireless.newsearch.result.replacecard.request.RecommendCardRequest
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.IMTOPDataObject
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class ReplaceCardRepository {

    /**
     * Created once per repository and returned by every call. postValue hands values to the main
     * thread, so the callbacks may post from any thread.
     */
    private val recommendResponseLiveData: MutableLiveData<Result<RecommendDataResponse>> =
        MutableLiveData()


    fun getRecommendData(params: JSONObject): LiveData<Result<RecommendDataResponse>> {
        val request = RecommendCardRequest()
        request.params = params
        requestDataFromNetForRecommendCard(request)
        // Returned before the network answer arrives, so the caller must observe it to get the
        // result.
        return recommendResponseLiveData
    }

    private fun requestDataFromNetForRecommendCard(request: RecommendCardRequest) {
        // Uses the "INNER" Mtop instance bound to the application context, with the request passed
        // as the MTOP data object.
        val mtopBuilder =
            MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication()),
                request as IMTOPDataObject?
            )
        // The listener is registered before startRequest. Passing
        // RecommendDataResponse::class.java tells the call which type to parse the reply into.
        mtopBuilder.registerListener(object : IRemoteBaseListener {

            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                // Success needs all five checks to pass: data present, a response, code 200, the
                // right out type and a non-null innerMap. A reply with code 200 but a null
                // innerMap still posts "data_null".
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.getResponseCode() == 200 && baseOutDo is RecommendDataResponse && baseOutDo.data?.innerMap != null) {
                    val response = baseOutDo
                    recommendResponseLiveData.postValue(Result.Success(response))
                } else {
                    val error = "data_null"
                    recommendResponseLiveData.postValue(Result.Error(error))
                }
            }

            override fun onError(
                i: Int,
                mtopResponse: MtopResponse?,
                o: Any?
            ) {
                // "net_error" and "net_sys_error" let observers tell a business error apart from a
                // system error.
                val error = "net_error"
                recommendResponseLiveData.postValue(Result.Error(error))
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                val error = "net_sys_error"
                recommendResponseLiveData.postValue(Result.Error(error))
            }
        }).startRequest(RecommendDataResponse::class.java)
    }

    companion object {
        const val TAG: String = "ReplaceCardRepository"
    }
}
