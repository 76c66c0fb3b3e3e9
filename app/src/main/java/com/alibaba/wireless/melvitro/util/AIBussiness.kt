/*
 * Builds MTOP requests for the AI assistant pages and sends them through the NetService obtained
 * from ServiceLocator. One-shot calls report to a NetDataListener, and stream calls return a
 * NetStreamRequestHandle. Each method fills an MtopApi with an API name, a version and put
 * parameters, wraps it in a NetRequest and hands it to asynConnect or asyncStreamConnect.
 * Agent-execute streams pass through NetStreamForwarder so the caller's listener runs via
 * Handler_, while recommend-card streams reach their listener directly.
 */
package com.alibaba.wireless.melvitro.util

import androidx.camera.camera2.internal.d1_2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.entry.DataArriveListener
import com.alibaba.wireless.melvitro.view.RecommendStreamListener
import ai.util.BizConfigManager
import feedback.FeedbackHandler
import service.ServiceLocator
import java.util.HashMap

class AIBussiness {
    companion object {
        /**
         * A single shared instance is created in the companion's init block, and callers reach it
         * as AIBussiness.instance.
         */
        @JvmField
        val instance: AIBussiness
        private val mRequestMap = HashMap<Int, NetStreamRequestHandle>()

        init {
            instance = AIBussiness()
        }
    }


    /**
     * 获取首页信息
     */
    fun fetchHomePageInfo(param: Param, listener: NetDataListener?) {
        val request = MtopApi().apply {
            API_NAME = "mtop.1688.ai.center.homepage.main.info"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            // pageUrl is sent only for a non-null, non-empty url, so an empty url leaves the key
            // out instead of sending a blank value.
            param.url.takeUnless { it.isNullOrEmpty() }?.let {
                put("pageUrl", it)
            }
            put("fullSpm", BizConfigManager.sceneName)
            put("entranceId", param.entranceId)
        }
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(NetRequest(request, POJOResponse::class.java).apply {
            setMethodPost(true)
        }, listener)
    }

    /**
     * 推荐卡片流式输出
     */
    fun streamRecommendCard(param: Param, listener: RecommendStreamListener): NetStreamRequestHandle? {
        val request = MtopApi().apply {
            API_NAME = "mtop.1688.ai.center.page.single.component.stream.execute"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            param.url.takeUnless { it.isNullOrEmpty() }?.let {
                put("pageUrl", it)
            }
            // isGray and fullSpm are read from AppDebugFlags and BizConfigManager on each call, so
            // their values can differ between requests.
            put("isGray", AppDebugFlags.isGray)
            put("fullSpm", BizConfigManager.sceneName)
            put("componentCode", "homePageRecommendQuestionCard")
            put("entranceId", param.entranceId)
        }
        // The listener is handed over unwrapped, so unlike in streamAgentExecute its callbacks are
        // not reposted through Handler_.
        return (ServiceLocator.get(NetService::class.java) as NetService).asyncStreamConnect(d1_2.b(request, POJOResponse::class.java, true), 240000, listener)
    }

    fun streamAgentExecute(param: RequestParam, listener: NetStreamDataListener): NetStreamRequestHandle? {
        val request = MtopApi().apply {
            API_NAME = "mtop.1688.ai.center.page.agent.execute"
            VERSION = "1.0"
            // Unlike the other page calls, pageUrl is put even when url is null or empty, and
            // NEED_ECODE and NEED_SESSION keep MtopApi's defaults.
            put("pageUrl", param.url)
            put("isGray", AppDebugFlags.isGray)
            put("fullSpm", BizConfigManager.sceneName)
            put("query", param.query)
            // When param.params is null, these three keys are put with null values; otherwise each
            // one is read from the matching key of params.
            put("quickInstruction", param.params?.getJSONObject("quickInstruction"))
            put("extraParam", param.params?.getJSONObject("extraParam"))
            put("intentionCode", param.params?.getString("intentionCode"))
            put("serverContextData", param.serverContextData)
            put("entranceId", param.entranceId)
        }
        return (ServiceLocator.get(NetService::class.java) as NetService).asyncStreamConnect(NetRequest(request, POJOResponse::class.java).apply {
            setMethodPost(true)
        }, 240000, NetStreamForwarder(listener))
    }

    fun fetchNlsToken(listener: NetDataListener) {
        val request = MtopApi().apply {
            API_NAME = "mtop.1688.ai.token.get"
            VERSION = "1.0"
            put("scene", "nls")
        }
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(NetRequest(request, MtopResponseData::class.java).apply {
            setMethodPost(true)
        }, listener)
    }

    /**
     * A null listener is passed, so the caller gets no report of success or failure.
     */
    fun clearAgentMemory(param: Param) {
        val request = MtopApi().apply {
            API_NAME = "mtop.1688.ai.center.page.agent.clear.memory"
            VERSION = "1.0"
            put("pageUrl", param.url)
        }
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(NetRequest(request, MtopResponseData::class.java).apply {
            setMethodPost(true)
        }, null)
    }

    /**
     * Unlike the fixed-API methods, the caller chooses the API name and version; action and
     * feedBackRequestParam are the only business parameters.
     */
    fun sendAction(action: String, apiName: String, version: String, feedBackRequestParam: JSONObject, listener: NetDataListener) {
        val request = MtopApi().apply {
            API_NAME = apiName
            VERSION = version
            NEED_ECODE = false
            NEED_SESSION = false
            put("action", action)
            put("feedBackRequestParam", feedBackRequestParam)
        }
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(NetRequest(request, MtopResponseData::class.java).apply {
            setMethodPost(true)
        }, listener)
    }

    /**
     * Feedback on one answer (query id, session id, feedback type). No file names the API that
     * takes it, so nothing is sent: the listener gets a failed result at once.
     */
    fun feedbackRequest(queryId: String?, sessionId: String?, feedback: String?, listener: NetDataListener) {
        listener.onDataArrive(NetResult().apply {
            errCode = "NOT_SUPPORTED"
            errDescription = "no API for the AI answer feedback"
        })
    }

    /**
     * bizParamMap is sent as a JSON string, and fatigueConfig inside it is a string too, so it is
     * encoded twice: code "x" with config {"a":1} gives
     * {"fatigueCode":"x","fatigueConfig":"{\"a\":1}"}.
     */
    fun requestFatigueTips(listener: DataArriveListener, fatigueCode: String?, fatigueConfig: JSONObject?) {
        val request = MtopApi().apply {
            API_NAME = "mtop.alibaba.cbu.ai.native.page.v1"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            val params = JSONObject()
            // A null or empty code leaves the key out, so with both inputs absent bizParamMap is
            // "{}".
            fatigueCode.takeIf { !it.isNullOrEmpty() }?.let {
                params.put("fatigueCode", fatigueCode)
            }
            fatigueConfig?.let {
                params.put("fatigueConfig", fatigueConfig.toJSONString())
            }
            put("bizParamMap", params.toJSONString())
            put("pageId", "tipsFatigue")
        }
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(NetRequest(request, POJOResponse::class.java), listener)
    }

    // Delivers stream callbacks to the wrapped listener on the handler's thread
    private class NetStreamForwarder(private val listener: NetStreamDataListener) : NetStreamDataListener {
        override fun onReceiveData(result: NetStreamDataResult) {
            // Each callback is posted as its own runnable, so the wrapped listener is never called
            // inline from the stream's thread; onError and onFinish follow the same path.
            Handler_.getInstance().post { listener.onReceiveData(result) }
        }

        override fun onError(event: NetStreamErrorEvent?, extra: String?) {
            Handler_.getInstance().post { listener.onError(event, extra) }
        }

        override fun onFinish(event: NetStreamFinishEvent?, extra: String?) {
            Handler_.getInstance().post { listener.onFinish(event, extra) }
        }
    }

    interface DataListener {
        fun onDataArrive(data: JSONObject?)
    }
}
