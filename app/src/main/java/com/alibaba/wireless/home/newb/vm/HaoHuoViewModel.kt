/*
 * Loads the page protocol for one home sub-page and hands it to a listener in two steps. loadPage
 * first takes a protocol prefetched on the matching HomeSceneBean. Without one, it requests the
 * protocol over the network, and if that fails it falls back to the protocolCache entry keyed by
 * subBiz. The protocol is then cloned and cut down to SSR-ready components for
 * onStreamRequestSuccess, and each supportSSR == false component is then loaded separately through
 * the same listener. initArgs must run first, since protocolCache and subBiz are lateinit.
 */
package com.alibaba.wireless.home.newb.vm

import android.os.Bundle
import android.os.Looper
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.IHomeV11ProtocolDataListener
import com.alibaba.wireless.home.datasource.V11HomeComponentDataSource
import com.alibaba.wireless.home.datasource.V11HomeSubPageDataSource
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.homebase.vm.ParamsViewModel
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.performance.monitor.LoadMonitor
import com.alibaba.wireless.performance.monitor.Stage
import com.alibaba.wireless.roc.store.BackupStore
import java.util.LinkedHashMap

class HaoHuoViewModel : ParamsViewModel() {
    /**
     * Key that saveCache writes under and that the failure fallback reads from protocolCache.
     */
    private lateinit var subBiz: String
    /**
     * Index into the repository's scene beans, used only when no bean's name matches
     * getSceneName().
     */
    private var position = 0
    private lateinit var protocolCache: ProtocolCache

    fun initArgs(args: Bundle?, cache: ProtocolCache, str: String, pos: Int) {
        this.protocolCache = cache
        this.subBiz = str
        this.position = pos
        initParamsArgs(args)
    }

    /**
     * The span ends only after onProtocolLoaded returns, so it covers delivery of the filtered
     * protocol; on network failure the error message becomes the span's end reason.
     */
    fun loadPage(dataListener: IHomeV11ProtocolDataListener) {
        val businessSpan = FalcoTraceHelper.traceSubPageRequestProtocolStart()
        businessSpan?.let { span ->
            span.setTag("pos", 0)
            span.setTag("sceneName", findHomeSceneBean()?.sceneName)
        }
        val protocol = getDataFromMemoryCache()
        Log.i(
            "HaoHuoFragment",
            "getDataFromMemoryCache is  \nstructure : " + (protocol?.structure) + " \ncomponent : " + (protocol?.component) + " \n"
        )
        // No prefetched protocol, so fetch over the network; a failed request still passes null to
        // onProtocolLoaded so the protocolCache fallback is tried.
        if (protocol == null) {
            businessSpan?.setTag("loadSource", "netRequest")
            LoadMonitor.getInstance().getHomeMonitor()
                .collect(Stage("loadRequestMemoryCacheNull", "HaoHuoFragment", ""))
            V11HomeSubPageDataSource.loadPage(businessSpan, paramsModel, object : IHomeV11ProtocolDataListener {
                override fun onStreamRequestSuccess(protocol: Protocol?) {
                    Log.i(
                        "HaoHuoFragment",
                        "onStreamRequestSuccess  \nstructure : " + (protocol?.structure) + " \ncomponent : " + (protocol?.component) + " \n"
                    )
                    onProtocolLoaded(protocol, dataListener)
                    FalcoTraceHelper.traceSpanEnd(businessSpan, "")
                }

                override fun onStreamRequestFail(errorMsg: String?) {
                    Log.i("HaoHuoFragment", "onStreamRequestFail " + errorMsg)
                    onProtocolLoaded(null, dataListener)
                    FalcoTraceHelper.traceSpanEnd(businessSpan, errorMsg ?: "")
                }
            })
        } else {
            LoadMonitor.getInstance().getHomeMonitor()
                .collect(Stage("loadRequestHasMemoryCache", "HaoHuoFragment", ""))
            onProtocolLoaded(protocol, dataListener)
            businessSpan?.setTag("loadSource", "memoryCache")
            FalcoTraceHelper.traceSpanEnd(businessSpan, "")
        }
    }

    private fun onProtocolLoaded(protocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        // If protocolCache has nothing for subBiz either, dealPageProtocolInner reports
        // onStreamRequestFail.
        if (protocol == null) {
            dealPageProtocol(protocolCache.get(subBiz), dataListener)
        } else {
            dealPageProtocol(protocol, dataListener)
        }
    }


    private fun dealPageProtocol(pageProtocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dealPageProtocolInner(pageProtocol, dataListener)
        } else {
            dealPageProtocolInner(pageProtocol, dataListener)
        }
    }

    /**
     * 先做ssr过滤
     *
     * @param pageProtocol
     */
    private fun dealPageProtocolInner(pageProtocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        if (pageProtocol == null) {
            dataListener.onStreamRequestFail("pageProtocol null ")
            return
        }
        // Filtering happens on the clone; loadExtraComponent below reads pageProtocol's own
        // component map to find the supportSSR == false entries.
        val protocol: Protocol = pageProtocol.clone()

        //过滤掉 supportSSR = false 的组件
        val focusComponent = LinkedHashMap<String, Component>()
        val protocolComponent = protocol.component

        protocolComponent?.let {
            for ((key, value) in it.entries) {
                // A component is kept only if it has a template, data and supportSSR true; one
                // with supportSSR null is neither kept here nor loaded as an extra. LinkedHashMap
                // keeps the source map's iteration order.
                if (value.template != null && value.data != null && value.supportSSR == true) {
                    focusComponent[key] = value
                }
            }
        }

        protocol.component = focusComponent
        dataListener.onStreamRequestSuccess(protocol)

        // Called after the first callback, so the listener gets the SSR-ready page before any
        // result for a separately loaded component.
        loadExtraComponent(pageProtocol, dataListener)
    }

    /**
     * Stores a non-null protocol under subBiz so that a later failed network load can fall back to
     * it; for null, only a failure stage is recorded.
     */
    fun saveCache(protocol: Protocol?) {
        if (protocol != null) {
            LoadMonitor.getInstance().getHomeMonitor()
                .collect(Stage("SaveProtocolCacheSuccess", "HaoHuoFragment", ""))
            //保存协议缓存
            protocolCache.set(subBiz, protocol)
        } else {
            LoadMonitor.getInstance().getHomeMonitor()
                .collect(Stage("SaveProtocolCacheFail", "HaoHuoFragment", ""))
        }
    }

    /**
     * 加载 supportSSR = false 的组件
     */
    private fun loadExtraComponent(protocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        // Example: components a (supportSSR true), b (false) and c (null) yield only b, which is
        // requested with the full protocol and an empty parameter map.
        val extraComponents = protocol?.component?.let { component ->
            component.entries.filter { it.value?.supportSSR == false }.map { it.key to it.value }.toMap()
        }
        extraComponents?.forEach {
            LoadMonitor.getInstance().getHomeMonitor()
                .collect(Stage("loadExtraComponent", "HaoHuoFragment", it.key))
            V11HomeComponentDataSource.loadComponentCompatible(protocol, it.key, HashMap<String, String>(), dataListener)
            Log.i("HaoHuoFragment", "loadExtraComponent  " + it.key + "\n")
        }
    }

    fun loadComponentWhenResume(
        protocol: Protocol?,
        dataListener: IHomeV11ProtocolDataListener
    ) {
        V11HomeComponentDataSource.loadComponentWhenResume(protocol, dataListener)
    }

    /**
     * Consumes the prefetch once: both prefetch fields are cleared so a second call returns null,
     * and the protocol is put into BackupStore under the scene name on a background thread.
     */
    private fun getDataFromMemoryCache(): Protocol? {
        findHomeSceneBean()?.let{ homeSceneBean ->
            homeSceneBean.prefetchProtocol?.let { protocol ->
                homeSceneBean.setPrefetchLayoutProtocolObj(null)
                homeSceneBean.setPrefetchProtocolObj(null)
                AliThreadPool.instance().runTaskInBackground {
                    BackupStore.getInstance().putCache(getSceneName(), protocol)
                }
                return protocol
            }
        }
        return null
    }

    /**
     * Matches by scene name first, then by position. Example: with three beans and no name match,
     * position 2 returns beans[2], and position 3 records findHomeSceneBeanNull and returns null.
     */
    private fun findHomeSceneBean(): HomeSceneBean? {
        val homeSceneBeans = V10HomeRepository.getInstance().homeSceneBeans
        for (homeSceneBean in homeSceneBeans) {
            if (homeSceneBean.sceneName == getSceneName()) {
                return homeSceneBean
            }
        }
        if (position >= 0 && position < homeSceneBeans.size) {
            return homeSceneBeans[position]
        }
        LoadMonitor.getInstance().getHomeMonitor()
            .collect(Stage("findHomeSceneBeanNull", "HaoHuoFragment", "findHomeSceneBean null $homeSceneBeans"))
        return null
    }

    /**
     * The sceneName parameter takes priority; URL is used only when it is absent.
     */
    fun getSceneName(): String? = paramsModel["sceneName"] ?: paramsModel["URL"]
}
