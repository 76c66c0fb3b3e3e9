/*
 * Sends at most one MTOP request for AiTips data at a time, built from a DecisionConfig's input,
 * and routes the result to an AiTipsCallback. requestTips raises requesting and fills an MtopApi
 * with the input's API name, version, optional params and the isGray flag. It then sends the
 * request through the NetService from ServiceLocator, with a BoundItemClickListener that receives
 * this model and the callback. Here requesting is cleared only by the null-input path or by
 * resetRequesting, so a later requestTips call proceeds only after one of them.
 */
package com.alibaba.wireless.launch.channel

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.launch.home.bar.databean.AiTipsBean
import com.alibaba.wireless.launch.home.bar.databean.AiTipsResponse
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.strategy.model.DecisionConfig
import com.alibaba.wireless.strategy.model.DecisionInput
import com.alibaba.wireless.util.AppDebugFlags
import com.taobao.tao.log.TLog
import tips.BoundItemClickListener
import com.alibaba.wireless.launch.channel.AiTipsModel.AiTipsCallback as MarqueeAdapter2
import service.ServiceLocator

/**
 * AiTips主动请求类
 */
class AiTipsModel {

    private val TAG = "AiTipsModel"

    // 当前是否正在请求
    var requesting = false

    fun getTag(): String {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as String
        }
        return TAG
    }

    /**
     * Clears the in-flight flag so the next requestTips call is sent; once a request is handed to
     * NetService, this class has no other path that clears it.
     */
    fun resetRequesting() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, false))
            return
        }
        requesting = false
    }

    /**
     * 请求AiTips数据
     * */
    fun requestTips(decisionConfig: DecisionConfig, callback: MarqueeAdapter2) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, decisionConfig, callback))
            return
        }
        // A duplicate call while a request is pending returns without invoking onSuccess or
        // onFailure on its callback.
        if (requesting) {
            TLog.logi(TAG, "isRequesting")
            return
        }

        // The flag is raised before the input check, so the null-input return below clears it
        // again before returning.
        requesting = true
        val mtopRequest = MtopApi()
        val input: DecisionInput? = decisionConfig.input
        if (input == null) {
            TLog.logi(TAG, "input is null")
            requesting = false
            callback.onFailure()
            return
        }
        mtopRequest.API_NAME = input.apiName
        mtopRequest.VERSION = input.version
        // Null params are skipped, and isGray is written after them, so every request that reaches
        // this point carries it.
        if (input.params != null) {
            mtopRequest.putAll(input.params)
        }
        mtopRequest.put("isGray", AppDebugFlags.isGray)
        val netService = ServiceLocator.get(NetService::class.java)
        // The response is mapped to AiTipsResponse, and the listener gets both this model and the
        // caller's callback.
        netService.asynConnect(NetRequest(mtopRequest, AiTipsResponse::class.java), BoundItemClickListener(this, callback))
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * requestTips itself calls onFailure only when the config has no input.
     */
    interface AiTipsCallback {
        fun onSuccess(data: AiTipsBean)
        fun onFailure()
    }

}
