/*
 * Loads a home tab's page protocol in two stages. initArgs must run first, because it sets the
 * lateinit cache and subBiz fields that loadPage reads. loadPage takes a protocol from the
 * subclass's memory cache, or from protocolCache under subBiz, then filters its components on a
 * clone and reports to the listener. It then passes the unfiltered protocol to
 * V11HomeComponentDataSource for a second-stage request, so one listener can get two callbacks per
 * load.
 */
package com.alibaba.wireless.home.newb.vm.base

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.datasource.V11HomeComponentDataSource
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.homebase.vm.ParamsViewModel
import com.alibaba.wireless.rehoboam.utils.AbUtils
import logging.AppLogger

abstract class HomeMainTabVM : ParamsViewModel() {
    // 缓存 protocol
    lateinit var protocolCache: ProtocolCache

    // 用于获取缓存数据
    lateinit var subBiz: String

    private var position = 0

    fun getPosition(): Int {
        return position
    }

    fun setPosition(value: Int) {
        position = value
    }

    /**
     * 初始化参数
     */
    open fun initArgs(bundle: Bundle?, protocolCache: ProtocolCache, subBiz: String, position: Int) {
        this.protocolCache = protocolCache
        this.subBiz = subBiz
        this.position = position

        initParamsArgs(bundle)
    }

    // 加载首页数据
    fun loadPage(protocolDataListener: IHomeProtocolDataListener) {
        val span = FalcoTraceHelper.traceSubPageRequestProtocolStart()
        span?.setTag("pos", 0)
        span?.setTag("sceneName", this.getSceneName())

        val dataFromMemoryCache = this.getDataFromMemoryCache()
        AppLogger.d(TAG, "getDataFromMemoryCache is " + " \n" + "structure" + " : " + (dataFromMemoryCache?.structure) + " \n" + "component" + " : " + (dataFromMemoryCache?.component) + " \n")
        // The span ends only after this returns, so it covers filtering and the first-stage
        // callback.
        onProtocolLoaded(dataFromMemoryCache, protocolDataListener)

        span?.setTag("loadSource", "memoryCache")
        FalcoTraceHelper.traceSpanEnd(span, "", TAG)
    }

    private fun onProtocolLoaded(
        data: Protocol?,
        protocolDataListener: IHomeProtocolDataListener
    ) {
        // A protocol with no component map counts as a miss, the same as null, so the entry saved
        // under subBiz is tried; a null from there ends in onRequestFail.
        if (data != null && data.component != null) {
            // 如果拿到的是缓存，step 1 在缓存里面拿
            this.dealPageProtocolInner(data, protocolDataListener)
        } else {
            // step 2 没拿到就自己去缓存里面拿
            var protocol: Protocol? = protocolCache.get(subBiz)
            this.dealPageProtocolInner(protocol, protocolDataListener)
        }
    }

    open fun dealPageProtocolInner(data: Protocol?, listener: IHomeProtocolDataListener) {
        // 处理数据
        if (data == null) {
            listener.onRequestFail("pageProtocol null ")
            return
        }

        // The filtered map is assigned to the clone, so the protocol handed to loadExtraComponent
        // keeps its full component map.
        val cloneProtocol = data.clone()

        // 过滤组件列表
        val hashMap = LinkedHashMap<String, Component>()
        val protocolComponent = cloneProtocol.component
        if (protocolComponent != null) {
            for (entry in protocolComponent.entries) {
                // A list component with no data gets an empty JSONObject, which also lets it pass
                // the data check below.
                if (entry.value?.template?.renderType == "list" && entry.value?.data == null) {
                    entry.value?.data = JSONObject()
                }
                // With the refactor flag on, every entry is kept. Otherwise an entry is kept only
                // if it is a list, or has a template, data and supportSSR true. For example, a
                // card with template and data but supportSSR false is dropped. LinkedHashMap keeps
                // the original order.
                if (AbUtils.enableRhbRefactor() || ((entry.value != null && entry.value?.template != null && entry.value?.data != null && entry.value?.supportSSR == true) || entry.value?.template?.renderType == "list")) {
                    hashMap[entry.key] = entry.value
                }
            }
        }
        cloneProtocol.component = hashMap

        val component = cloneProtocol.component
        val isEmpty = component.isNullOrEmpty()
        // Both a null and an empty map count as failure; first-stage success is marked with
        // ExtraProtocolInfo(true).
        if (isEmpty) {
            listener.onRequestFail("component is Empty")
        } else {
            listener.onRequestSuccess(ExtraProtocolInfo(true), cloneProtocol)
        }
        // 后续处理
        loadExtraComponent(data, listener)
    }

    // 第二阶段请求
    fun loadExtraComponent(data: Protocol?, listener: IHomeProtocolDataListener) {
        // Second-stage results reach the same listener: failure messages pass through, and
        // successes carry ExtraProtocolInfo(false).
        V11HomeComponentDataSource.loadExtraComponent(data, object : IHomeV11ProtocolDataListener {
            override fun onStreamRequestFail(msg: String?) {
                listener.onRequestFail(msg)
            }

            override fun onStreamRequestSuccess(response: Protocol?) {
                val isHalf = false
                listener.onRequestSuccess(
                    ExtraProtocolInfo(
                        isHalf
                    ), response
                )
            }

        })
    }

    // 唤醒的时候加载组件数据
    fun loadComponentWhenResume(
        component: Protocol?, protocolDataListener: IHomeV11ProtocolDataListener
    ) {
        V11HomeComponentDataSource.loadComponentWhenResume(component, protocolDataListener)
    }

    /**
     * 获取sceneName
     */
    fun getSceneName(): String? {
        // Falls back to the URL param when sceneName is absent, and is null if both are.
        return this.paramsModel.get("sceneName")
            ?: this.paramsModel.get("URL")
    }

    abstract fun getDataFromMemoryCache(): Protocol?

    fun saveCache(pageProtocol: Protocol?) {
        // A null protocol is ignored, so the existing entry for subBiz is not overwritten.
        if (pageProtocol != null) {
            protocolCache.set(subBiz, pageProtocol)
        }
    }

    companion object {
        const val TAG = "HomeMainTabVM"
    }
}
