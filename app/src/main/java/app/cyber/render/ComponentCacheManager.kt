/*
 * Keeps process-wide page protocols and per-component JSON data in concurrent maps and prepare
 * configs in a plain map, and routes cache and engine work to LocalCacheRegistry and
 * EngineRegistry. Both pre-render paths check the protocol's template URL, type and version, build
 * a DXTemplateItem, get or create the engine stored under engineKey and ask it to pre-render.
 * releaseEngine removes that engine from the registry afterwards.
 */
package app.cyber.render

import app.cache2.EngineRegistry
import app.cache2.LocalCacheRegistry
import app.zip.check.ZipArgsValidator
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import java.util.concurrent.ConcurrentHashMap

/**
 * 组件数据缓存管理。
 */
object ComponentCacheManager {

    /**
     * The getters below return these same map instances, so callers that write through them change
     * the shared state directly.
     */
    internal val pageProtocols = ConcurrentHashMap<String, PageProtocol>()
    internal val componentDataMap = ConcurrentHashMap<String, JSONObject>()
    /**
     * Unlike the two maps above, this is a plain map, and getPrepareConfigs hands out the instance
     * itself.
     */
    private val prepareConfigs = mutableMapOf<String, IPrepareConfig>()

    fun getPageProtocols(): MutableMap<String, PageProtocol> = pageProtocols
    fun getComponentDataMap(): MutableMap<String, JSONObject> = componentDataMap
    fun getPrepareConfigs(): MutableMap<String, IPrepareConfig> = prepareConfigs

    fun getPrepareConfig(configKey: String): IPrepareConfig? = prepareConfigs[configKey]

    fun removePrepareConfig(configKey: String) {
        prepareConfigs.remove(configKey)
    }

    /**
     * 从指定缓存中读取 PageProtocol，内容为空或解析失败时返回 null。
     */
    fun loadPageProtocol(cacheKey: String, protocolKey: String): PageProtocol? {
        // getOrCreateCache is used here, so reading a protocol creates the cache under cacheKey if
        // it did not exist yet.
        val cache = LocalCacheRegistry.getOrCreateCache(cacheKey)
        val json = cache.getString(protocolKey, null)
        // A missing key and an empty string both return null here, before any parsing.
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(json, PageProtocol::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Nullable result, unlike getSharedCache, which always goes through getOrCreateCache.
     */
    fun getLocalCache(cacheKey: String): ILocalCache? {
        return LocalCacheRegistry.getCache(cacheKey)
    }

    fun getSharedCache(cacheKey: String): ILocalCache {
        return LocalCacheRegistry.getOrCreateCache(cacheKey)
    }

    fun removeLocalCache(cacheKey: String) {
        LocalCacheRegistry.removeCache(cacheKey)
    }

    /**
     * 不带逻辑实现列表预渲染组件模板。
     */
    fun preRenderTemplateDefault(
        engineKey: String,
        protocol: ComponentProtocol
    ) {
        // Passes an empty logic list; note that the parameter order differs from
        // preRenderTemplate2.
        preRenderTemplate2(protocol, engineKey, listOf())
    }

    fun preRenderTemplate2(
        protocol: ComponentProtocol,
        engineKey: String,
        logicImplList: List<ILogicBuilder>
    ) {
        val zipUrl = protocol.templateUrl
        val zipName = protocol.componentType
        val zipVer = protocol.version
        // An invalid protocol returns silently, before any engine is created for engineKey.
        if (!ZipArgsValidator.isValid(zipUrl, zipName, zipVer)) return
        val prepareItem = DXTemplateItem()
        prepareItem.name = zipName
        // A version of "12" becomes 12L, while "1.2" or null both fall back to 0L.
        prepareItem.version = zipVer?.toLongOrNull() ?: 0L
        val engine = EngineRegistry.getOrCreateEngine(engineKey, logicImplList)
        prepareItem.templateUrl = zipUrl
        // No component data is passed here, whereas preRenderTemplateWithData passes
        // protocol.componentData.
        engine.preRenderTemplate(
            AppUtil.getApplication().applicationContext,
            prepareItem,
            null,
            -1,
            null
        )
    }

    /**
     * 使用组件数据进行 UI 模板的预渲染。
     * @param protocol 组件协议。
     * @param engineKey 引擎键。
     * @param logicImplList 创建引擎时使用的逻辑实现列表。
     */
    fun preRenderTemplateWithData(
        protocol: ComponentProtocol,
        engineKey: String,
        logicImplList: List<ILogicBuilder>
    ) {
        val zipUrl = protocol.templateUrl
        val zipName = protocol.componentType
        val zipVer = protocol.version
        if (!ZipArgsValidator.isValid(zipUrl, zipName, zipVer)) return
        val prepareItem = DXTemplateItem()
        prepareItem.name = protocol.componentType
        // The same version rule as preRenderTemplate2 applies: non-numeric or null versions become
        // 0L.
        prepareItem.version = protocol.version?.toLongOrNull() ?: 0L
        prepareItem.templateUrl = protocol.templateUrl
        val engine = EngineRegistry.getOrCreateEngine(engineKey, logicImplList)
        engine.preRenderTemplate(
            AppUtil.getApplication().applicationContext,
            prepareItem,
            protocol.componentData,
            -1,
            null
        )
    }

    fun releaseEngine(engineKey: String) {
        EngineRegistry.removeEngine(engineKey)
    }
}
