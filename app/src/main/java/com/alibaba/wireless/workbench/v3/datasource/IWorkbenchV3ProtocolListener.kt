/*
 * Defines the callbacks that report how a workbench protocol load went: full, cross-version and
 * cached results, failures, errors, per-component data and completion. The nested notifier passes
 * a loaded protocol to a listener. If the hot-patch hook supports the call's entry, the hook gets
 * the listener and protocol instead, and the listener is not called.
 */
package com.alibaba.wireless.workbench.v3.datasource

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Protocol

/**
 * 工作台3.0 Protocol加载监听
 */
interface IWorkbenchV3ProtocolListener {

    // 协议加载完成
    fun onProtocolLoaded(protocol: Protocol?)

    // 跨版本协议加载完成
    fun onCrossVersionProtocolLoaded(protocol: Protocol?)

    // 协议加载失败
    fun onLoadFail(errMsg: String?)

    // 协议加载报错
    fun onLoadError(errMsg: String?)

    // 拿到缓存数据
    fun onCachedProtocolLoaded(protocol: Protocol?)

    // 加载完成
    fun onLoadFinished()

    /**
     * Delivers data for one component, identified by componentId, with a non-null payload.
     */
    fun onComponentDataLoaded(componentId: String, data: JSONObject)

    fun onComponentLoadFail(componentId: String, errMsg: String?)

    object ProtocolListenerNotifier {
        // Hot-patch hook; when a patch supports an entry, the call is dispatched to it instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        @JvmStatic
        fun notifyProtocolLoaded(protocol: Protocol?, listener: IWorkbenchV3ProtocolListener) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", listener, protocol)
                return
            }
            // With no supporting patch, the protocol goes straight to onProtocolLoaded.
            listener.onProtocolLoaded(protocol)
        }

        // Works like notifyProtocolLoaded but checks entry "2", so a patch can replace each path
        // separately.
        @JvmStatic
        fun notifyProtocolLoadedFallback(protocol: Protocol?, listener: IWorkbenchV3ProtocolListener) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", listener, protocol)
                return
            }
            listener.onProtocolLoaded(protocol)
        }
    }
}
