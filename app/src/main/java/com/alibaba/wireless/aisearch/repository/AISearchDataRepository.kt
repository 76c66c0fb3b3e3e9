/*
 * Fetches AI-search data over MTOP for a search page and exposes each result as LiveData: entry
 * routing, per-item score details, fast and precise preference bars, batch offer scores, a
 * streamed recommendation, and saving preference panel edits. Each public method builds a JSON
 * params object keyed by a serviceCode, starts an asynchronous request and returns at once a
 * LiveData field owned by this instance. The response callback later posts into that same field,
 * so repeated calls share one LiveData and whichever response arrives last wins. Only the stream
 * request keeps a handle, which getStreamData replaces and onDestroy cancels.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.repository.stream.RequestParam
import com.alibaba.wireless.aisearch.repository.stream.YBStreamListener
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
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import service.ServiceLocator
import logging.AppLogger
import report.ErrorReporter

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

/**
 * One instance holds one LiveData per request kind, so screens sharing an instance see each
 * other's results; callers must observe the returned LiveData rather than read it right after the
 * call.
 */
class AISearchDataRepository: IAISearchRepository{

    private var streamRequestHandle: NetStreamRequestHandle? = null
    private var ybStreamListener: YBStreamListener? = null
    private val streamResponseLiveData = MutableLiveData<JSONObject>()
    private val preferenceFastResponseLiveData = MutableLiveData<JSONObject>()
    private val preferencePreciseResponseLiveData = MutableLiveData<JSONObject>()
    /**
     * Internal rather than private, so code in the same module can observe score results without
     * calling getScoreByIds. The value is always a ScoreResult, even when the request failed.
     */
    internal val offerScoreResponseLiveData = MutableLiveData<ScoreResult>()
    private val aiSearchEntryData = MutableLiveData<JSONArray>()
    private val preferencePanelChangeSuccess = MutableLiveData<Boolean>()
    private val aiScoreSummaryResponseLivaData = MutableLiveData<JSONObject>()
    /**
     * Asks the analyse-route service for the keyword and posts the response's "result" array. A
     * missing array becomes an empty JSONArray. A failed check posts nothing, so observers keep
     * any earlier value.
     */
    override fun getAIEntryData(keyword: String?): MutableLiveData<JSONArray> {
        val request = AISearchTPPRequest()

        val params = JSONObject()
        params["serviceCode"] = "aiSearchAnalyseRouteService"
        params["keyword"] = keyword

        request.params = params

        // The "INNER" Mtop instance is built against the application context, so the request does
        // not hold a reference to any Activity.
        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            // The response counts as usable only if the body has data, the response exists, its
            // code is 200 and the body is a POJOResponse. The later cast relies on the last of
            // these checks.
            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                (bod?.data != null &&
                        response != null &&
                        response.responseCode == 200 &&
                        bod is POJOResponse).let {
                    if (it) {
                        aiSearchEntryData.postValue(
                                (bod as POJOResponse).getData().getJSONArray("result") ?: JSONArray()
                        )
                    }
                }
            }

            // Failures post nothing and are only reported, with the sent params and the raw
            // response serialized to JSON strings. onError and onSystemError differ only in the
            // "error" tag.
            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {
                ErrorReporter.report(
                        mapOf("requestParams" to JsonConverter.toJsonString(params), "res" to JsonConverter.toJsonString(response), "error" to "onError")
                )
            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
                ErrorReporter.report(
                        mapOf("requestParams" to JsonConverter.toJsonString(params), "res" to JsonConverter.toJsonString(response), "error" to "onSystemError")
                )
            }
        }).startRequest(POJOResponse::class.java)

        return aiSearchEntryData
    }

    /**
     * Fetches the score breakdown for one offer under a keyword and page lifecycle id.
     */
    override fun getAIScoreDetailsData(keyword: String?, offerId: String?, pageLifecycleId: String): MutableLiveData<JSONObject> {
        val request = AISearchTPPRequest()

        val params = JSONObject()
        params["serviceCode"] = "aiSearchItemScoreDetailServiceV2"
        params["offerId"] = offerId
        params["keyword"] = keyword
        params["pageLifecycleId"] =pageLifecycleId
        request.params = params

        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                (bod?.data != null &&
                        response != null &&
                        response.responseCode == 200 &&
                        bod is POJOResponse).let {
                    if (it) {
                        // A response without "scoreDetail" posts an empty JSONObject, so observers
                        // can tell that a reply arrived even when it holds no detail.
                        aiScoreSummaryResponseLivaData.postValue(
                                (bod as POJOResponse).getData().getJSONObject("scoreDetail") ?: JSONObject()
                        )
                    }
                }
            }

            // Both error callbacks are empty, so on failure the returned LiveData gets no new
            // value and no report is made.
            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {

            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {

            }
        }).startRequest(POJOResponse::class.java)

        return aiScoreSummaryResponseLivaData
    }

    /**
     * The "fast" mode of the scorer service needs only the keyword. onFinish runs once on every
     * outcome: success, error or system error.
     */
    override fun getPreferenceBarFast(
            keyword: String,
            pageLifecycleId: String,
            onFinish: () -> Unit
    ): MutableLiveData<JSONObject> {
        val request = AISearchTPPRequest()
        // This overrides the API name and version that AISearchTPPRequest would otherwise send.
        // The other scorer and score calls below set the same pair.
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"

        val params = JSONObject()
        params["mode"] = "fast"
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        params["serviceCode"] = "aiSearchScorerService"
        request.params = params

        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {
                AppLogger.log("AI Search", " getPreferenceBar stream error")
                onFinish.invoke()
            }

            // On success the whole data object is posted, not a sub-field. postValue hands the
            // value to the main thread later, so onFinish, called directly afterwards, may run
            // before observers see the new value.
            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                (bod?.data != null &&
                        response != null &&
                        response.responseCode == 200 &&
                        bod is POJOResponse).let {
                    if (it) {
                        preferenceFastResponseLiveData.postValue(
                                (bod as POJOResponse).data
                        )
                    }
                }
                onFinish.invoke()
            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
                AppLogger.log("AI Search", " getPreferenceBar stream onSystemError")
                onFinish.invoke()
            }
        })
        mtopBusiness.startRequest(POJOResponse::class.java)

        return preferenceFastResponseLiveData
    }

    /**
     * Same as the fast mode, but "precise" mode also sends offerIdList as given, so its format is
     * set by the caller. Results go to a separate LiveData, so fast and precise answers do not
     * overwrite each other.
     */
    override fun getPreferenceBarPrecise(
            keyword: String,
            pageLifecycleId: String,
            offerIdList: String,
            onFinish: () -> Unit
    ): MutableLiveData<JSONObject> {
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"

        val params = JSONObject()
        params["mode"] = "precise"
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        params["serviceCode"] = "aiSearchScorerService"
        params["offerIds"] = offerIdList
        request.params = params

        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {
                AppLogger.log("AI Search", " getPreferenceBar stream error")
                onFinish.invoke()
            }

            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                (bod?.data != null &&
                        response != null &&
                        response.responseCode == 200 &&
                        bod is POJOResponse).let {
                    if (it) {
                        preferencePreciseResponseLiveData.postValue(
                                (bod as POJOResponse).data
                        )
                    }
                }
                onFinish.invoke()
            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
                AppLogger.log("AI Search", " getPreferenceBar stream onSystemError")
                onFinish.invoke()
            }
        })
        mtopBusiness.startRequest(POJOResponse::class.java)

        return preferencePreciseResponseLiveData
    }

    /**
     * Unlike the other requests, every outcome posts a value, so an observer can always stop
     * waiting for the batch. On failure the posted ScoreResult still carries the requested ids,
     * with an empty score list and an empty trace.
     */
    override fun getScoreByIds(ids: List<String>, keyword: String, pageLifecycleId: String): MutableLiveData<ScoreResult> {
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"

        val params = JSONObject()
        params["serviceCode"] = "aiSearchItemScoreService"
        // offerList is sent as a JSON string, not a nested array. For ids ["1","2"] it becomes
        // [{"offerId":"1"},{"offerId":"2"}]. An empty list sends "[]".
        params["offerList"] = JSON.toJSONString(ids.map { mapOf<String, String>("offerId" to it) })
        params["keyword"] = keyword
        params["pageLifecycleId"] = pageLifecycleId
        request.params = params

        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)


        // Created before the request so that the success, error and system-error paths all post
        // this same object; success fills its fields in place.
        val result = ScoreResult(ids, JSONArray(), "")
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            // A missing "result" array leaves the empty JSONArray from construction. A missing
            // "tpp_trace" sets the trace to an empty string.
            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                (bod?.data != null &&
                        response != null &&
                        response.responseCode == 200 &&
                        bod is POJOResponse).let {
                    if (it) {
                        (bod as POJOResponse).getData().getJSONArray("result")?.let {
                            result.offerScoreList = it
                        }
                        result.tppTrace = bod.getData().getString("tpp_trace") ?: ""
                        offerScoreResponseLiveData.postValue(result)
                    } else {
                        // A response that fails the check still posts the unfilled result, unlike
                        // the other getters, which skip posting.
                        offerScoreResponseLiveData.postValue(result)
                    }
                }
            }

            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {
                offerScoreResponseLiveData.postValue(result)
            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
                offerScoreResponseLiveData.postValue(result)
            }
        })
        mtopBusiness.startRequest(POJOResponse::class.java)

        return offerScoreResponseLiveData
    }

    /**
     * Opens a streamed recommendation and posts each received chunk to one LiveData, so observers
     * see the chunks one after another and only the latest is held. The caller's onFinish runs
     * when the stream finishes.
     */
    override fun getStreamData(
            keyword: String,
            pageLifecycleId: String,
            mode: String,
            onFinish: () -> Unit
    ): MutableLiveData<JSONObject> {
        val param = RequestParam()
        param.keyword = keyword
        param.pageLifecycleId = pageLifecycleId
        param.mode = mode

        // Only the latest stream handle is kept. Starting a new stream cancels the previous one
        // and replaces the reference, so onDestroy cancels only the latest.
        streamRequestHandle?.cancelRequest()
        // The YBStreamListener subclass receives chunks already turned into JSONObject, which may
        // be null. postValue keeps only the last value that was set before the main thread runs,
        // so fast chunks can be merged and some never observed.
        streamRequestHandle = recommendStreamRequest(param, object : YBStreamListener() {
            override fun onReceiveData(data: JSONObject?) {
                streamResponseLiveData.postValue(data)
            }

            override fun onFinish() {
                onFinish.invoke()
            }

            // Stream errors are ignored here: nothing is posted and the caller's onFinish is not
            // invoked on this path.
            override fun onError() {}
        })

        return streamResponseLiveData
    }


    //订阅流
    private fun recommendStreamRequest(
            reqParam: RequestParam,
            listener: NetStreamDataListener
    ): NetStreamRequestHandle? {
        // The stream uses a plain MtopApi rather than AISearchTPPRequest, with the request data
        // serialized into one "params" string.
        val request = MtopApi()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.put("appId", "YOUR_APP_ID")
        request.VERSION = "1.0"
        // RequestParam is serialized with fastjson, so the JSON field names follow its properties
        // (keyword, pageLifecycleId, mode).
        request.put("params", JSON.toJSONString(reqParam))

        // The returned handle comes from NetService, found through ServiceLocator, and may be
        // null. Callers store it only so they can cancel it later.
        val request2: NetRequest =
                NetRequest(request, POJOResponse::class.java)
        return ServiceLocator.get(NetService::class.java).asyncStreamConnect(
                request2,
                240000,
                object : NetStreamDataListener {
                    // Stream callbacks are forwarded to the given listener on the handler's thread
                    override fun onReceiveData(result: NetStreamDataResult) {
                        AppLogger.log("AIBussiness", "on receive")
                        // The log call runs on the delivering thread. The listener call is
                        // deferred onto the shared handler, so chunks, errors and finish reach the
                        // listener in posting order on that handler's thread.
                        Handler_.getHandler().post {
                            listener.onReceiveData(result)
                        }
                    }

                    override fun onError(event: NetStreamErrorEvent?, s: String?) {
                        AppLogger.log("AIBussiness", "stream error")
                        Handler_.getHandler().post { listener.onError(event, s) }
                    }

                    override fun onFinish(event: NetStreamFinishEvent?, s: String?) {
                        AppLogger.log("AIBussiness", "stream finish")
                        Handler_.getHandler().post { listener.onFinish(event, s) }
                    }
                })
    }

    /**
     * Cancels only the latest stream. Ordinary MTOP requests started by the other methods are not
     * cancelled and can still post into this instance's LiveData.
     */
    fun onDestroy() {
        streamRequestHandle?.cancelRequest()
    }

    /**
     * Saves the user's preference panel selection through the scorer save service. The result is
     * reduced to a Boolean success flag.
     */
    override fun postPreferencePanelChange(keyword: String?, pageLifecycleId: String?, data: String): MutableLiveData<Boolean> {
        val request = AISearchTPPRequest()
        request.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        request.VERSION = "1.0"

        val params = JSONObject()
        // Null keyword or lifecycle id are sent as empty strings rather than left out of the
        // params.
        params["keyword"] = keyword ?: ""
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["serviceCode"] = "aiSearchScorerSaveService"
        params["data"] = data
        params["opType"] = "updateSelected"
        params["operator"] = "user"
        request.params = params

        val mtopBusiness: MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onError(code: Int, response: MtopResponse?, extra: Any?) {
                preferencePanelChangeSuccess.postValue(false)
            }

            // Any success callback posts true. The body and response code are not checked here,
            // unlike the getters above.
            override fun onSuccess(code: Int, response: MtopResponse?, bod: BaseOutDo?, extra: Any?) {
                preferencePanelChangeSuccess.postValue(true)
            }

            override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
                preferencePanelChangeSuccess.postValue(false)
            }
        })
        mtopBusiness.startRequest(POJOResponse::class.java)

        return preferencePanelChangeSuccess
    }

}
