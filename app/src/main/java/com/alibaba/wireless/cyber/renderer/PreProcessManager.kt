/*
 * Keeps page protocols and component definitions in memory ahead of rendering and warms PelriTo 3
 * templates. preloadCache parses a cached PageProtocol, stores it under cacheKey plus scene,
 * copies each non-blacklisted component definition under cacheKey plus componentType, and
 * pre-renders every component on an engine keyed by cacheKey. Named IPrepareConfig entries are
 * kept in a separate map.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.cyber.cachepool.ContainerCachePool
import com.alibaba.wireless.cyber.cachepool.PelriToEnginePool
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.helper.isPelriTo3Template
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import java.util.concurrent.ConcurrentHashMap

@Suppress("unused", "LocalVariableName")
object PreProcessManager {

    // cacheKey + scene -> PageProtocol
    private val protocolMemoryStore = ConcurrentHashMap<String, PageProtocol>()

    // cacheKey + componentType -> 组件定义
    private val componentMemoryStore = ConcurrentHashMap<String, JSONObject>()

    private val configStore = mutableMapOf<String, IPrepareConfig>()

    /**
     * Returns the live backing store itself, so writes and removals by callers change what
     * preloadCache filled.
     */
    val protocolMemoryMap: MutableMap<String, PageProtocol>
        get() = protocolMemoryStore

    val componentMemoryMap: MutableMap<String, JSONObject>
        get() = componentMemoryStore

    /**
     * 调用 preload 接口，会在内存中持有 cacheKey 的 PageProtocol 以及对应组件的定义数据，并对组件做预渲染
     */
    @JvmStatic
    fun preloadCache(cacheKey: String, scene: String, blackList: List<String> = listOf(), logicImplList: List<ILogicBuilder> = listOf()) {
        // Keys are plain concatenation with no separator: cacheKey "home" and scene "main" give
        // "homemain".
        val protocolKey = "$cacheKey$scene"

        CyberLog.d("preloadCache cacheKey $cacheKey, protocolKey $protocolKey")

        val pageProtocol = this.preLoadPageProtocol(cacheKey, protocolKey)
        // Only looks up an existing cache; if none is found, definitions are not copied, but
        // pre-rendering below still runs.
        val componentCache = this.getContainerCache(cacheKey)

        pageProtocol?.let { protocol ->
            protocolMemoryStore[protocolKey] = protocol

            // Blacklisted components are still pre-rendered; only their definitions are kept out
            // of memory. A null component list skips the loop.
            protocol.components?.forEach { component ->
                // 黑名单外的组件，从 ContainerCache 读取定义并放入内存缓存
                if (componentCache != null && !blackList.contains(component.componentType)) {
                    // Component keys follow the same pattern: "home" plus type "banner" gives
                    // "homebanner"; a definition absent from the cache is skipped.
                    componentCache.getJsonObject("$cacheKey${component.componentType}")?.let { componentConfig ->
                        componentMemoryStore["$cacheKey${component.componentType}"] = componentConfig
                    }
                }

                // 组件预渲染
                this.preRender(cacheKey, component, logicImplList)
            }
        }

        CyberLog.d("cyberCache preloadCache done ")
    }

    @JvmStatic
    fun preloadCacheAsync(cacheKey: String, scene: String, blackList: List<String> = listOf(), logicImplList: List<ILogicBuilder> = listOf(), onFinishAtUIThread: (() -> Unit)?) {
        // The whole preload runs on the pool; the finish callback is posted only after
        // preloadCache returns, and is skipped when null.
        AliThreadPool.runNow {
            preloadCache(cacheKey, scene, blackList, logicImplList)

            onFinishAtUIThread?.apply {
                Handler_.getInstance().postAsNeeded {
                    this.invoke()
                }
            }
        }
    }

    /**
     * 执行预渲染操作, 当调用 preRender 的时候，并没有立即绑定具体的容器
     */
    fun preRender(engineKey: String, componentProtocol: ComponentProtocol, logicImplList: List<ILogicBuilder> = listOf()) {
        // Only PelriTo 3 templates are pre-rendered. Other components are skipped.
        if (componentProtocol.let { isPelriTo3Template(it.templateUrl, it.componentType, it.version) }) {
            val templateItem = DXTemplateItem().apply {
                this.name = componentProtocol.componentType
                // A null version, or one that does not parse as a Long, becomes 0: "12" gives 12,
                // and "1.2" gives 0.
                this.version = componentProtocol.version?.toLongOrNull() ?: 0L
                this.templateUrl = componentProtocol.templateUrl
            }

            // Gets or creates the engine under engineKey; the same key is what releaseRenderEngine
            // takes to drop it.
            PelriToEnginePool.getOrPutNewEngine(engineKey, logicImplList).preRenderTemplate(AppUtil.getApplication().applicationContext,
                templateItem,
                null, -1, null
            )
        }
    }

    /**
     * Same check and descriptor as preRender, but passes the component's componentData to the
     * engine instead of null.
     */
    fun preRenderWithData(engineKey: String, componentProtocol: ComponentProtocol, logicImplList: List<ILogicBuilder> = listOf()) {
        if (componentProtocol.let { isPelriTo3Template(it.templateUrl, it.componentType, it.version) }) {
            val templateItem = DXTemplateItem().apply {
                this.name = componentProtocol.componentType
                this.version = componentProtocol.version?.toLongOrNull() ?: 0L
                this.templateUrl = componentProtocol.templateUrl
            }

            PelriToEnginePool.getOrPutNewEngine(engineKey, logicImplList).preRenderTemplate(AppUtil.getApplication().applicationContext,
                templateItem,
                componentProtocol.componentData, -1, null
            )
        }
    }

    /**
     * A two-argument call resolves to this overload, which forwards an empty builder list.
     */
    fun preRender(engineKey: String, componentProtocol: ComponentProtocol) {
        preRender(engineKey, componentProtocol, listOf())
    }

    fun preLoadPageProtocol(cacheKey: String, protocolKey: String): PageProtocol? {
        // Null or empty cached strings and JSON that fails to parse all yield null; unlike
        // getContainerCache, this goes through getOrPutNewCache for cacheKey.
        return ContainerCachePool.getOrPutNewCache(cacheKey).getString(protocolKey)?.takeIf { it.isNotEmpty() }?.let {
            try {
                JSON.parseObject(it, PageProtocol::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 基础缓存功能
     */
    fun getOrNewContainerCache(cacheKey: String): ILocalCache {
        return ContainerCachePool.getOrPutNewCache(cacheKey)
    }

    fun getContainerCache(cacheKey: String): ILocalCache? {
        return ContainerCachePool.getContainerCache(cacheKey)
    }

    fun releaseContainerCache(cacheKey: String) {
        ContainerCachePool.clearContainerCache(cacheKey)
    }

    /**
     * Engine keys equal the cacheKey passed to preloadCache, so that key releases its pre-render
     * engine.
     */
    fun releaseRenderEngine(engineKey: String) {
        PelriToEnginePool.removeEngine(engineKey)
    }

    /**
     * 获取注册在 preprocess 里面的配置项
     */
    val configMap: MutableMap<String, IPrepareConfig>
        get() = configStore

    /**
     * Entries arrive only through the map exposed by configMap; an unknown name gives null.
     */
    fun getPreConfigByName(name: String): IPrepareConfig? {
        return configStore[name]
    }

    fun removePreConfigByName(name: String) {
        configStore.remove(name)
    }
}
