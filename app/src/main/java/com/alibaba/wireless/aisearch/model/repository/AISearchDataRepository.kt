/*
 * Fetches AI search data from the mtop network layer and delivers each result through a LiveData
 * field. Each public getter builds a JSONObject of parameters keyed by a serviceCode, starts an
 * asynchronous request and returns its LiveData at once; response callbacks fill that LiveData
 * later from whichever thread the network layer uses, hence postValue. Streaming data takes a
 * longer path: getStreamData builds a StreamRequestParam, recommendStreamRequest opens the stream,
 * RecommendStreamListener hops each event onto a handler, and a YBStreamListener posts the chunks
 * into streamResponseLiveData. The only mutable request state is the single stream handle, which
 * onDestroy cancels. Every method and callback first asks InstrumentAPI.support whether
 * surgeonFlag handles its index string and, if so, forwards the receiver and arguments to it and
 * skips its own body.
 */
package com.alibaba.wireless.aisearch.model.repository

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.aisearch.model.interfaces.IAISearchRepository
import com.alibaba.wireless.aisearch.model.request.AISearchTPPRequest
import com.alibaba.wireless.aisearch.model.stream.StreamRequestParam
import com.alibaba.wireless.aisearch.model.stream.YBStreamListener
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.net.support.BaseResponse
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import report.ErrorReporter
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import service.ServiceLocator
import logging.Logger

/**
 * Because each LiveData is a field rather than created per call, calling the same getter twice
 * returns the same instance, so a later response replaces the earlier value for every observer of
 * that getter.
 */
class AISearchDataRepository : IAISearchRepository {

    /**
     * Handle of the stream started by the latest getStreamData call; it is replaced on each call
     * and cancelled either by the next call or by onDestroy.
     */
    private var streamRequestHandle: NetStreamRequestHandle? = null

    /**
     * Opens the recommendstream connection and returns its handle, or whatever surgeonFlag returns
     * when index "2" is dispatched; the cast there assumes a handle comes back.
     */
    private fun recommendStreamRequest(reqParam: StreamRequestParam, listener: NetStreamDataListener): NetStreamRequestHandle? {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, reqParam, listener)) as NetStreamRequestHandle
        }
        // The whole StreamRequestParam is serialized with fastjson into the single "params" string
        // field, so its properties (keyword, pageLifecycleId, mode) travel nested as JSON text
        // rather than as separate request fields.
        val request = MtopApi().apply {
            API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
            VERSION = "1.0"
            put("appId", "48541")
            put("params", JSON.toJSONString(reqParam))
        }
        // The caller's listener is wrapped in RecommendStreamListener so that its callbacks run
        // via the handler rather than directly on the network callback thread.
        return ServiceLocator.get(NetService::class.java).asyncStreamConnect(NetRequest(request, POJOResponse::class.java), 240000, RecommendStreamListener(listener))
    }

    private val streamResponseLiveData: MutableLiveData<JSONObject?> = MutableLiveData()

    private val preferenceFastResponseLiveData: MutableLiveData<JSONObject?> = MutableLiveData()

    private val preferencePreciseResponseLiveData: MutableLiveData<JSONObject?> = MutableLiveData()

    /**
     * Unlike the other LiveData fields this one is internal, so code elsewhere in the module can
     * observe the score results without calling getScoreByIds.
     */
    internal val offerScoreResponseLiveData: MutableLiveData<AIScoreResult> = MutableLiveData()

    private val aiSearchEntryData: MutableLiveData<JSONArray> = MutableLiveData()

    private val preferencePanelChangeSuccess: MutableLiveData<Boolean?> = MutableLiveData()

    private val aiScoreSummaryResponseLivaData: MutableLiveData<JSONObject> = MutableLiveData()

    /**
     * Looks up AI search entry data for a keyword; observers only see a value on success, because
     * neither error path posts anything.
     */
    override fun getAIEntryData(keyword: String?): MutableLiveData<JSONArray> {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag?.`surgeon$dispatch`("7", arrayOf(this, keyword)) as MutableLiveData<JSONArray>
        }
        val request = AISearchTPPRequest()
        val params = JSONObject()
        params["serviceCode"] = "aiSearchAnalyseRouteService"
        params["keyword"] = keyword

        request.params = params
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                // Success needs a non-null data payload, a non-null response and HTTP code 200; if
                // any check fails, nothing is posted and no error is reported either.
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.responseCode == 200) {
                    if (baseOutDo is POJOResponse) {
                        // A response without a "result" array posts an empty JSONArray instead of
                        // null, so observers can iterate without a null check.
                        val data = (baseOutDo as BaseResponse<JSONObject>).data?.getJSONArray("result") ?: JSONArray()
                        aiSearchEntryData.postValue(data)
                    }
                }
            }

            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                    return
                }
                // The request params are serialized again here so the error report records exactly
                // what was sent alongside the serialized response; the "error" entry tells the two
                // failure callbacks apart.
                val param = JsonConverter.toJsonString(params)
                val res = JsonConverter.toJsonString(mtopResponse)
                ErrorReporter.report(mapOf("requestParams" to param, "res" to res, "error" to "onError"))
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                    return
                }
                val param = JsonConverter.toJsonString(params)
                val res = JsonConverter.toJsonString(mtopResponse)
                ErrorReporter.report(mapOf("requestParams" to param, "res" to res, "error" to "onSystemError"))
            }

        }).startRequest(POJOResponse::class.java)
        return aiSearchEntryData
    }

    /**
     * Fetches the score detail for one offer under a keyword; the value posted is the
     * "scoreDetail" object, or an empty JSONObject when the success payload lacks it.
     */
    override fun getAIScoreDetailsData(keyword: String?, offerId: String?, pageLifecycleId: String): MutableLiveData<JSONObject> {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag?.`surgeon$dispatch`("6", arrayOf(this, keyword, offerId, pageLifecycleId)) as MutableLiveData<JSONObject>
        }
        val request = AISearchTPPRequest()
        val params = JSONObject()
        params["serviceCode"] = "aiSearchItemScoreDetailServiceV2"
        params["offerId"] = offerId
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        request.params = params
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.responseCode == 200) {
                    if (baseOutDo is POJOResponse) {
                        val data = (baseOutDo as BaseResponse<JSONObject>).data?.getJSONObject("scoreDetail") ?: JSONObject()
                        aiScoreSummaryResponseLivaData.postValue(data)
                    }
                }
            }

            // Neither failure callback posts a value or reports anything, so a failed request
            // leaves the LiveData holding whatever it held before.
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                }
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                }
            }
        }).startRequest(POJOResponse::class.java)
        return aiScoreSummaryResponseLivaData;
    }

    /**
     * Requests the preference bar in "fast" mode through the recommendstream API name set on the
     * TPP request; the success payload is posted as a whole, not unwrapped.
     */
    override fun getPreferenceBarFast(
        keyword: String,
        pageLifecycleId: String,
        onFinish: () -> Unit
    ): MutableLiveData<JSONObject?> {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "3",
                arrayOf<Any>(this, keyword, pageLifecycleId, onFinish)
            ) as MutableLiveData<JSONObject?>
        }
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"
        val params = JSONObject()
        params["mode"] = "fast"
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        params["serviceCode"] = "aiSearchScorerService"
        request.params = params
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                // The data null check here guarantees that the value posted below is non-null,
                // even though the LiveData type allows null.
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.responseCode == 200) {
                    if (baseOutDo is POJOResponse) {
                        val data = (baseOutDo as BaseResponse<JSONObject>).data
                        preferenceFastResponseLiveData.postValue(data)
                    }
                }
            }

            // Failures are only logged, so observers receive no value on error.
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                    return
                }
                Logger.log("AI Search", " getPreferenceBar stream error")
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                    return
                }
                Logger.log("AI Search", " getPreferenceBar stream onSystemError")
            }
        }).startRequest(POJOResponse::class.java)
        return preferenceFastResponseLiveData
    }

    /**
     * Same request as the fast variant except for mode "precise" and the extra "offerIds" field;
     * it posts into a separate LiveData, so fast and precise results never overwrite each other.
     */
    override fun getPreferenceBarPrecise(
        keyword: String,
        pageLifecycleId: String,
        offerIdList: String,
        onFinish: () -> Unit
    ): MutableLiveData<JSONObject?> {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "4",
                arrayOf<Any>(this, keyword, pageLifecycleId, offerIdList, onFinish)
            ) as MutableLiveData<JSONObject?>
        }
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"
        val params = JSONObject()
        params["mode"] = "precise"
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        params["serviceCode"] = "aiSearchScorerService"
        // offerIdList is sent exactly as given, so the caller is responsible for its format.
        params["offerIds"] = offerIdList
        request.params = params
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.responseCode == 200) {
                    if (baseOutDo is POJOResponse) {
                        val data = (baseOutDo as BaseResponse<JSONObject>).data
                        preferencePreciseResponseLiveData.postValue(data)
                    }
                }
            }

            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                    return
                }
                Logger.log("AI Search", " getPreferenceBar stream error")
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                    return
                }
                Logger.log("AI Search", " getPreferenceBar stream onSystemError")
            }
        }).startRequest(POJOResponse::class.java)
        return preferencePreciseResponseLiveData
    }

    /**
     * Requests AI scores for a batch of offers and posts exactly one AIScoreResult for every
     * outcome, success or failure, so an observer waiting for this batch always receives an
     * answer.
     */
    override fun getScoreByIds(
        ids: List<String>,
        keyword: String,
        pageLifecycleId: String
    ): MutableLiveData<AIScoreResult> {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "5",
                arrayOf(this, ids, keyword, pageLifecycleId)
            ) as MutableLiveData<AIScoreResult>
        }
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"
        val params = JSONObject()
        params["serviceCode"] = "aiSearchItemScoreService"
        // Each id becomes an object with one "offerId" key, then the list is sent as JSON text;
        // for example ids ["a", "b"] become the string [{"offerId":"a"},{"offerId":"b"}].
        val string =
            JSON.toJSONString(ids.map { mapOf("offerId" to it) })
        params["offerList"] = string
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        request.params = params
        val offerScoreRequest = MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()),
            request
        )
        // Created before the request so that every callback shares it: it starts with the
        // requested ids, an empty score list and an empty trace, and failure paths post it
        // unchanged, which lets observers match scores to ids even when none arrived.
        val dataResult = AIScoreResult(ids, JSONArray(), "")
        offerScoreRequest?.registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                if (baseOutDo?.data != null && mtopResponse != null && mtopResponse.responseCode == 200 && baseOutDo is POJOResponse) {
                    val scoreList = (baseOutDo as BaseResponse<JSONObject>).data?.getJSONArray("result");
                    // A missing "result" array keeps the empty list from construction instead of
                    // replacing it with null.
                    if (scoreList !== null) {
                        dataResult.offerScoreList = scoreList
                    }
                    dataResult.tppTrace = (baseOutDo as BaseResponse<JSONObject>).data.getString("tpp_trace")
                    offerScoreResponseLiveData.postValue(dataResult)
                } else {
                    offerScoreResponseLiveData.postValue(dataResult)
                }
            }

            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                    return
                }
                offerScoreResponseLiveData.postValue(dataResult)
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                    return
                }
                offerScoreResponseLiveData.postValue(dataResult)
            }
        })?.startRequest(POJOResponse::class.java)
        return offerScoreResponseLiveData
    }

    /**
     * Starts a streaming request and returns the shared stream LiveData; each received chunk is
     * posted as it arrives, and onFinish is called once the stream finishes.
     */
    override fun getStreamData(keyword: String, pageLifecycleId: String, mode: String, onFinish: () -> Unit): MutableLiveData<JSONObject?> {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag?.`surgeon$dispatch`("1", arrayOf<Any>(this, keyword, pageLifecycleId, mode, onFinish)) as MutableLiveData<JSONObject?>
        }
        val mtopRequestParam = StreamRequestParam()
        mtopRequestParam.keyword = keyword
        mtopRequestParam.pageLifecycleId = pageLifecycleId
        mtopRequestParam.mode = mode
        // Adapter from the raw stream events to this repository: data goes to the LiveData, errors
        // are dropped, and finish is passed on to the caller.
        val listener = object : YBStreamListener() {
            override fun onReceiveData(result: JSONObject?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, result))
                    return
                }
                // postValue keeps only the latest value still pending, so when several chunks
                // arrive before the main thread runs, observers see just the last of them.
                streamResponseLiveData.postValue(result)
            }

            override fun onError() {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this))
                    return
                }
            }

            override fun onFinish() {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this))
                    return
                }
                onFinish.invoke()
            }
        }
        // The handle is kept so that onDestroy can cancel it. A second call cancels the previous
        // stream before starting a new one, so at most one stream runs at a time.
        streamRequestHandle?.cancelRequest()
        streamRequestHandle = recommendStreamRequest(mtopRequestParam, listener)
        return streamResponseLiveData
    }

    /**
     * Cancels the running stream, if any; the one-shot mtop requests are not tracked and are not
     * cancelled here.
     */
    fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag?.`surgeon$dispatch`("9", arrayOf<Any>(this))
            return
        }
        streamRequestHandle?.cancelRequest()
    }

    /**
     * Saves the user's preference panel selection; the LiveData receives true on success and false
     * on either kind of failure.
     */
    override fun postPreferencePanelChange(
        keyword: String?,
        pageLifecycleId: String?,
        data: String
    ): MutableLiveData<Boolean?> {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag?.`surgeon$dispatch`("8", arrayOf(this, keyword, pageLifecycleId, data)) as MutableLiveData<Boolean?>
        }
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"
        val params = JSONObject()
        // Null keyword or pageLifecycleId is sent as an empty string so the request always carries
        // both fields.
        params["keyword"] = keyword ?: ""
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["serviceCode"] = "aiSearchScorerSaveService"
        params["data"] = data
        params["opType"] = "updateSelected"
        params["operator"] = "user"
        request.params = params
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                // True is posted for any success callback without inspecting the response code or
                // payload.
                preferencePanelChangeSuccess.postValue(true)
            }

            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, i, mtopResponse, o))
                    return
                }
                preferencePanelChangeSuccess.postValue(false)
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, i, mtopResponse, o))
                    return
                }
                preferencePanelChangeSuccess.postValue(false)
            }
        }).startRequest(POJOResponse::class.java)
        return preferencePanelChangeSuccess
    }

    /**
     * Wraps a NetStreamDataListener so that each stream event is logged and then delivered to the
     * wrapped listener by posting to the handler from Handler_.getHandler().
     */
    private class RecommendStreamListener(private val listener: NetStreamDataListener) : NetStreamDataListener {
        override fun onError(netStreamErrorEvent: NetStreamErrorEvent?, message: String?) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, netStreamErrorEvent, message))
                return
            }
            Logger.log("AIBussiness", "stream error")
            val handler = Handler_.getHandler()
            handler.post {
                // Inside run the receiver is the wrapped listener, so this passes the wrapped
                // listener, not the wrapper, to the companion helper.
                listener.run {
                    postError(this, netStreamErrorEvent, message)
                }
            }
        }

        override fun onFinish(netStreamFinishEvent: NetStreamFinishEvent?, message: String?) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, netStreamFinishEvent, message))
                return
            }
            Logger.log("AIBussiness", "stream finish")
            val handler = Handler_.getHandler()
            handler.post {
                listener.run {
                    postFinish(this, netStreamFinishEvent, message)
                }
            }
        }

        override fun onReceiveData(netStreamDataResult: NetStreamDataResult) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, netStreamDataResult))
                return
            }
            Logger.log("AIBussiness", "on receive")
            val handler = Handler_.getHandler()
            handler.post {
                listener.run {
                    postReceiveData(this, netStreamDataResult)
                }
            }
        }

        /**
         * The helpers are static so the posted lambdas call the wrapped listener through a plain
         * function, each with its own dispatch index separate from the wrapper's callbacks.
         */
        companion object {
            private fun postReceiveData(
                listener: NetStreamDataListener,
                netStreamDataResult: NetStreamDataResult
            ) {
                if (InstrumentAPI.support(surgeonFlag, "4")) {
                    surgeonFlag?.`surgeon$dispatch`("4", arrayOf<Any>(listener, netStreamDataResult))
                    return
                }
                listener.onReceiveData(netStreamDataResult)
            }

            private fun postError(
                listener: NetStreamDataListener,
                netStreamErrorEvent: NetStreamErrorEvent?,
                message: String?
            ) {
                if (InstrumentAPI.support(surgeonFlag, "5")) {
                    surgeonFlag?.`surgeon$dispatch`("5", arrayOf<Any?>(listener, netStreamErrorEvent, message))
                    return
                }
                listener.onError(netStreamErrorEvent, message)
            }

            private fun postFinish(
                listener: NetStreamDataListener,
                netStreamFinishEvent: NetStreamFinishEvent?,
                message: String?
            ) {
                if (InstrumentAPI.support(surgeonFlag, "6")) {
                    surgeonFlag?.`surgeon$dispatch`("6", arrayOf(listener, netStreamFinishEvent, message))
                    return
                }
                listener.onFinish(netStreamFinishEvent, message)
            }
        }
    }

    /**
     * Held in the outer companion, so it is shared by all repository instances and is also read by
     * the nested listener class and the anonymous callbacks.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
