/*
 * Reports recommendation events through the shared CYBER_V2_LOGGER, at level "info" from
 * logVerbose and "error" from logError. Each call builds a fresh map. It first fills scene, spmc,
 * abBucket and sceneName from the ProtocolParam of the context's CyberV2DataViewModel, then adds
 * the caller's entries. It also picks the event scene from the context. With a null context, the
 * map holds only the caller's entries and the scene is "recommend".
 */
package com.alibaba.wireless.guess.cyberv2.monitor

import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.guess.cyberv2.repo.ProtocolParam
import com.alibaba.wireless.guess.cyberv2.viewmodel.CyberV2DataViewModel
import com.alibaba.wireless.guess.monitor.RecommendLogger

import java.util.HashMap

/**
 * 猜喜 V2 错误日志工具类
 * 统一管理错误日志上报
 */
object CyberV2ErrorLogger {

    private val logger: RecommendLogger = RecommendLogger.CYBER_V2_LOGGER

    /**
     * Scene used whenever the context is null or is not a CyberV2RecServiceCore.
     */
    private const val DEFAULT_SCENE = "recommend"

    /**
     * 记录 Verbose 级别的日志
     *
     * @param errorCode 错误码
     * @param context 猜喜核心服务上下文
     * @param msg 错误信息
     * @param param 附加参数
     */
    fun logVerbose(errorCode: Int, context: IRecServiceCore? = null, msg: String, param: Map<String, String>? = null) {
        val params: HashMap<String, String> = HashMap()
        appendSceneParam(context, params)
        // Caller entries go in after the protocol fields, so a caller key such as "scene" replaces
        // the value taken from ProtocolParam.
        if (param != null) {
            params.putAll(param)
        }
        // The event scene comes from the context type, not from the "scene" map entry. For
        // example, a CyberV2RecServiceCore with subBiz "home" logs under "home" whatever
        // ProtocolParam.scene holds.
        val scene: String = extractScene(context)
        logger.logEvent(scene, errorCode, msg, params, "info")
    }

    /**
     * 记录 Error 级别的日志
     *
     * @param errorCode 错误码
     * @param context 猜喜核心服务上下文
     * @param msg 错误信息
     * @param param 附加参数
     */
    fun logError(errorCode: Int, context: IRecServiceCore? = null, msg: String, param: Map<String, String>? = null) {
        val params: HashMap<String, String> = HashMap()
        appendSceneParam(context, params)
        if (param != null) {
            params.putAll(param)
        }
        val scene: String = extractScene(context)
        logger.logEvent(scene, errorCode, msg, params, "error")
    }

    /**
     * 从协议参数中提取场景信息并添加到参数 Map 中
     */
    private fun appendSceneParam(context: IRecServiceCore?, output: HashMap<String, String>) {
        // Each missing step (context, view model, ProtocolParam) leaves the output map untouched
        // rather than failing.
        if (context != null) {
            val viewModelProvider: IRecServiceCore = context
            val dataViewModel: CyberV2DataViewModel? = viewModelProvider.getViewModel(
                CyberV2DataViewModel::class.java
            )
            if (dataViewModel != null) {
                val protocolParam: ProtocolParam? = dataViewModel.protocolParam
                if (protocolParam != null) {
                    output.put("scene", protocolParam.scene)
                    output.put("spmc", protocolParam.spmc)
                    output.put("abBucket", protocolParam.abBucket)
                    output.put("sceneName", protocolParam.sceneName)
                }
            }
        }
    }

    /**
     * 从猜喜服务上下文提取场景标识
     */
    private fun extractScene(context: IRecServiceCore?): String {
        if (context is CyberV2RecServiceCore) {
            return context.cyberContext.subBiz
        }
        return DEFAULT_SCENE
    }
}
