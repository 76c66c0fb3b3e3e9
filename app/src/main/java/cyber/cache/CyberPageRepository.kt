/*
 * Sends page-protocol and component requests to the network and reads and writes page protocols
 * and component data through a two-level cache. The page loaders build a request with
 * getPageProtocolRequest or getPageProtocolSSRRequest, copy two flags from params onto it, and
 * pass it to the NetService found through ServiceLocator. Every cache entry is keyed by cacheKey
 * followed by a page or component name. Writes go to ComponentCacheManager's shared in-memory maps
 * and then to containerCache on a TaskExecutor2 thread, while reads try memory first and fall back
 * to disk on that thread. Every accessor and method first asks InstrumentAPI whether the
 * companion's surgeon supports its string id, and if so returns what surgeon$dispatch gives
 * instead of running its own body.
 */
package cyber.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IDataListener
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.cyber.request.PageProtocolStreamRequest
import com.alibaba.wireless.cyber.request.StreamResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IoUtils
import cyber.monitor.CyberLogger
import cyber.monitor.CyberPageMonitor
import app.cache2.LocalCacheRegistry
import app.cyber.render.ComponentCacheManager
import logging.TaskExecutor2
import service.ServiceLocator
import mtopsdk.mtop.domain.IMTOPDataObject
import java.io.IOException

/**
 * cacheKey is the prefix of every memory and disk key here, so two repositories with the same
 * cacheKey and page or component names share entries. pageModel supplies the pageName and
 * extraPageName suffixes.
 */
open class CyberPageRepository(
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    private val cacheKey: String
) : IRepository {

    /**
     * Dispatch ids "1" and "2" cover reads and writes. The cache methods read pageName on every
     * access, so assigning a new model sends later reads and writes to a different key.
     */
    var pageModel: PageModel = pageModel
        get() {
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as PageModel;
            }
            return field
        }
        set(value) {
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value));
                return
            }
            field = value
        }

    /**
     * Stored and exposed through dispatch ids "3" and "4". Nothing in this class reads it.
     */
    var cyberLoadMonitor: CyberPageMonitor = cyberLoadMonitor
        get() {
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as CyberPageMonitor;
            }
            return field
        }
        set(value) {
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, value));
                return
            }
            field = value
        }

    /**
     * Resolved again on every access. A cache registered in LocalCacheRegistry under cacheKey
     * wins; otherwise a new AvfsLocalCache named after the current pageName is built for that
     * single use.
     */
    val containerCache: ILocalCache
        get() {
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "5")) {
                return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as ILocalCache;
            }
            val cache: ILocalCache? = LocalCacheRegistry.getCache(cacheKey)
            return if (cache != null) cache else AvfsLocalCache(pageModel.pageName)
        }

    
    /**
     * sceneName takes precedence over sceneCode. For example, params {sceneCode: "s1"} give
     * sceneName "s1", and when both keys are present only sceneName's value is used. The whole
     * params map is serialized into param, and isGray follows the app's debug flag.
     */
    open fun getPageProtocolRequest(params: ParamsModel?): IMTOPDataObject {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, params)) as IMTOPDataObject;
        }
        val request = PageProtocolRequest()
        if (params != null && params.containsKey("sceneName")) {
            request.sceneName = params["sceneName"] as String?
        } else if (params != null && params.containsKey("sceneCode")) {
            request.sceneName = params["sceneCode"] as String?
        }
        request.param = JSON.toJSONString(params)
        request.isGray = AppDebugFlags.isDebugMode()
        return request
    }

    
    /**
     * Builds the same fields as getPageProtocolRequest but as a PageProtocolStreamRequest.
     * loadPageStream uses this request type for the streamed response.
     */
    open fun getPageProtocolSSRRequest(params: ParamsModel?): IMTOPDataObject {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, params)) as IMTOPDataObject;
        }
        val request = PageProtocolStreamRequest()
        if (params != null && params.containsKey("sceneName")) {
            request.sceneName = params["sceneName"] as String?
        } else if (params != null && params.containsKey("sceneCode")) {
            request.sceneName = params["sceneCode"] as String?
        }
        request.param = JSON.toJSONString(params)
        request.isGray = AppDebugFlags.isDebugMode()
        return request
    }

    
    /**
     * Sends a POST whose result is delivered through the LiveData that NetService.enqueue returns,
     * parsed into responseClass.
     */
    override fun loadPage(params: ParamsModel?, responseClass: Class<out PageProtocolResponse>): LiveData<NetResult>? {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, params, responseClass)) as LiveData<NetResult>;
        }
        val request = NetRequest(
            getPageProtocolRequest(params), responseClass
        )
        request.isMethodPost = true
        // The flag must be stored as a String, because a value of another type makes the cast
        // throw. toBoolean is true only for "true" in any letter case, so "1" or "yes" leave cache
        // fallback off.
        val useCacheAfter = params?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (useCacheAfter != null && useCacheAfter.toBoolean()) {
            request.isUseCacheAfterNetRequestFail = true
        }
        if (params != null && params.containsKey("NetRequest-Track-Key")) {
            request.requestTrackKey = params["NetRequest-Track-Key"] as String?
        }
        return ServiceLocator.get(NetService::class.java).enqueue(request)
    }

    
    /**
     * Has the same request setup as loadPage, but the response class is fixed to
     * PageProtocolResponse and the result is reported to netDataListener through asynConnect. The
     * request still comes from getPageProtocolRequest, so params alone tell it apart from a normal
     * page load.
     */
    override fun loadExtraPage(params: ParamsModel?, netDataListener: NetDataListener) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, params, netDataListener));
            return
        }
        val request = NetRequest(
            getPageProtocolRequest(params), PageProtocolResponse::class.java
        )
        request.isMethodPost = true
        val useCacheAfter = params?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (useCacheAfter != null && useCacheAfter.toBoolean()) {
            request.isUseCacheAfterNetRequestFail = true
        }
        if (params != null && params.containsKey("NetRequest-Track-Key")) {
            request.requestTrackKey = params["NetRequest-Track-Key"] as String?
        }
        ServiceLocator.get(NetService::class.java).asynConnect(request, netDataListener)
    }

    
    /**
     * The response is parsed into responseClass, as in the LiveData variant, and reported through
     * the listener.
     */
    override fun loadPage(
        params: ParamsModel?,
        netDataListener: NetDataListener,
        responseClass: Class<out PageProtocolResponse>
    ) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, params, netDataListener, responseClass));
            return
        }
        val request = NetRequest(
            getPageProtocolRequest(params), responseClass
        )
        request.isMethodPost = true
        val useCacheAfter = params?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (useCacheAfter != null && useCacheAfter.toBoolean()) {
            request.isUseCacheAfterNetRequestFail = true
        }
        if (params != null && params.containsKey("NetRequest-Track-Key")) {
            request.requestTrackKey = params["NetRequest-Track-Key"] as String?
        }
        ServiceLocator.get(NetService::class.java).asynConnect(request, netDataListener)
    }

    
    /**
     * Unlike the other page loaders, it does not set isMethodPost. Chunks arrive as StreamResponse
     * and are turned into dataListener calls by StreamListenerAdapter.
     */
    override fun loadPageStream(params: ParamsModel?, dataListener: IDataListener) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, params, dataListener));
            return
        }
        val request = NetRequest(
            getPageProtocolSSRRequest(params), StreamResponse::class.java
        )
        val useCacheAfter = params?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (useCacheAfter != null && useCacheAfter.toBoolean()) {
            request.isUseCacheAfterNetRequestFail = true
        }
        if (params != null && params.containsKey("NetRequest-Track-Key")) {
            request.requestTrackKey = params["NetRequest-Track-Key"] as String?
        }
        ServiceLocator.get(NetService::class.java).asyncStreamConnect(request, StreamListenerAdapter(dataListener))
    }

    
    /**
     * When request or its API_NAME is null, a new MutableLiveData is returned and nothing here
     * ever posts to it, so observers receive no value. Otherwise the result is parsed as
     * JSONObject, and POST is used only when methodType is exactly lowercase "post".
     */
    override fun loadComponent(request: ComponentDataRequest?): LiveData<NetResult> {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, request)) as LiveData<NetResult>;
        }
        return if (request?.API_NAME == null) {
            MutableLiveData()
        } else {
            val netRequest = NetRequest(request, JSONObject::class.java)
            if ("post" == request.methodType) {
                netRequest.isMethodPost = true
            }
            ServiceLocator.get(NetService::class.java).enqueue(netRequest)
        }
    }

    
    /**
     * When request or its API_NAME is null, the method returns without calling netDataListener, so
     * a caller waiting for a callback never gets one.
     */
    override fun loadComponent(
        componentModel: ComponentModel,
        request: ComponentDataRequest?,
        netDataListener: NetDataListener
    ) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this, componentModel, request, netDataListener));
            return
        }
        if (request?.API_NAME != null) {
            val netRequest = NetRequest(request, JSONObject::class.java)
            if ("post" == request.methodType) {
                netRequest.isMethodPost = true
            }
            ServiceLocator.get(NetService::class.java).asynConnect(netRequest, netDataListener)
        }
    }

    
    /**
     * On a memory hit the callback runs synchronously on the caller's thread. On a miss it runs
     * later on a TaskExecutor2 thread.
     */
    override fun loadComponentFromCache(componentName: String, callback: (JSONObject?) -> Unit) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this, componentName, callback));
            return
        }
        val instance: ComponentCacheManager = ComponentCacheManager
        // The same map key is read twice: once cast for the callback and once only for the null
        // check.
        val componentModel = instance.getComponentDataMap()[cacheKey + componentName] as JSONObject?
        val mem =
            instance.getComponentDataMap()[cacheKey + componentName]
        if (mem != null) {
            CyberLogger.logInfo("onCacheRead from memory: cacheKey $cacheKey $componentName")
            callback(componentModel)
        } else {
            TaskExecutor2.getInstance()
                .execute {
                    var surgeon = `$surgeonFlag`;
                    if (InstrumentAPI.support(surgeon, "28")) {
                        surgeon!!.`surgeon$dispatch`("28", arrayOf<Any?>(this, componentName, callback));
                        return@execute
                    }
                    // A disk hit is not copied into the memory map, so every later call for this
                    // component reads disk again until writeComponentToCache stores it.
                    CyberLogger.logInfo("onCacheRead: cacheKey $cacheKey $componentName")
                    val cacheData: JSONObject? = containerCache.getJsonObject(
                        cacheKey + componentName,
                        null
                    )
                    // An empty JSON object is treated like a missing entry, so the callback gets
                    // null in both cases.
                    if (cacheData == null || cacheData.isEmpty()) callback(null) else callback(cacheData)
                }
        }
    }

    
    /**
     * The memory copy is returned synchronously when present. Otherwise the disk string is parsed
     * on a background thread. An empty string yields null, and a parse failure is logged and also
     * yields null.
     */
    override fun loadPageFromCache(callback: (PageProtocol?) -> Unit) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, callback));
            return
        }
        val instance: ComponentCacheManager = ComponentCacheManager
        val pageProtocols = instance.getPageProtocols()
        // The key matches writePageToCache. For example, cacheKey "home_" and pageName "index"
        // give "home_index".
        val pageProtocol = pageProtocols[cacheKey + pageModel.pageName] as PageProtocol?
        if (pageProtocol != null) {
            callback(pageProtocol)
        } else {
            TaskExecutor2.getInstance()
                .execute {
                    var surgeon = `$surgeonFlag`;
                    if (InstrumentAPI.support(surgeon, "25")) {
                        surgeon!!.`surgeon$dispatch`("25", arrayOf<Any?>(this, callback));
                        return@execute
                    }
                    val protocol: String? =
                        containerCache.getString(cacheKey + pageModel.pageName, null)
                    if (protocol == null || protocol.isEmpty()) callback(null) else {
                        val pageProtocol = try {
                            JSON.parseObject(
                                protocol, PageProtocol::class.java
                            )
                        } catch (e: Exception) {
                            CyberLogger.logError(e.toString())
                            null
                        }
                        callback(pageProtocol)
                    }
                    // This runs after the callback in every disk branch, including empty and
                    // unparsable data.
                    CyberLogger.logInfo("onCacheRead: " + pageModel.pageName)
                }
        }
    }

    
    /**
     * Skips the memory map and always reads disk on a TaskExecutor2 thread. The LiveData is
     * returned at once and gets a value through postValue only when a non-empty string is stored,
     * so a missing entry leaves observers with no value.
     */
    override fun loadPageFromCache(): LiveData<PageProtocol> {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "16")) {
            return surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this)) as LiveData<PageProtocol>;
        }
        val liveData = MutableLiveData<PageProtocol>()
        TaskExecutor2.getInstance()
            .execute {
                var surgeon = `$surgeonFlag`;
                if (InstrumentAPI.support(surgeon, "24")) {
                    surgeon!!.`surgeon$dispatch`("24", arrayOf<Any?>(this, liveData));
                    return@execute
                }
                val cacheData: String? =
                    containerCache.getString(cacheKey + pageModel.pageName, null)
                if (cacheData != null && !cacheData.isEmpty()) {
                    val pageProtocol = JSON.parseObject(
                        cacheData, PageProtocol::class.java
                    )
                    liveData.postValue(pageProtocol)
                }
                CyberLogger.logInfo("onCacheRead: " + pageModel.pageName)
            }
        return liveData
    }

    
    /**
     * Memory and disk are both updated on the executor thread, so a read made right after this
     * call can still miss. The key uses extraPageName, not pageName, so this entry is separate
     * from the one writePageToCache stores.
     */
    override fun writeExtraPageToCache(pageProtocol: PageProtocol) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, pageProtocol));
            return
        }
        TaskExecutor2.getInstance()
            .execute {
                var surgeon = `$surgeonFlag`;
                if (InstrumentAPI.support(surgeon, "23")) {
                    surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this, pageProtocol));
                    return@execute
                }
                CyberLogger.logInfo("writePageToCache: cacheKey $cacheKey")
                val instance: ComponentCacheManager = ComponentCacheManager
                val map = instance.getPageProtocols()
                // The memory map is filled before the disk write, so memory readers see the new
                // protocol before it is persisted.
                map[cacheKey + pageModel.extraPageName] = pageProtocol
                containerCache.putString(
                    cacheKey + pageModel.extraPageName,
                    JSON.toJSONString(pageProtocol)
                )
            }
    }

    
    /**
     * Runs asynchronously. A loadPageFromCache issued immediately afterwards may find neither the
     * memory entry nor the disk string yet.
     */
    override fun writePageToCache(pageProtocol: PageProtocol) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, pageProtocol));
            return
        }
        TaskExecutor2.getInstance()
            .execute {
                var surgeon = `$surgeonFlag`;
                if (InstrumentAPI.support(surgeon, "22")) {
                    surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this, pageProtocol));
                    return@execute
                }
                CyberLogger.logInfo("cyberCache writePageToCache: cacheKey $cacheKey")
                val instance: ComponentCacheManager = ComponentCacheManager
                val map = instance.getPageProtocols()
                // The key is the same one loadPageFromCache reads from memory and from disk.
                map[cacheKey + pageModel.pageName] = pageProtocol
                CyberLogger.logInfo("cyberCache writePageToCache: $cacheKey" + pageModel.pageName)
                containerCache.putString(
                    cacheKey + pageModel.pageName,
                    JSON.toJSONString(pageProtocol)
                )
            }
    }

    
    /**
     * Reads memory only and never falls back to disk. It returns null when the component has not
     * been written or read into the map.
     */
    override fun loadCacheFromMemory(componentName: String): JSONObject? {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "19")) {
            return surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, componentName)) as JSONObject?;
        }
        val instance: ComponentCacheManager = ComponentCacheManager
        val componentDataMap = instance.getComponentDataMap()
        return componentDataMap[cacheKey + componentName] as JSONObject?
    }

    
    /**
     * Writes under the same cacheKey + componentName key that loadComponentFromCache and
     * loadCacheFromMemory read. Both stores are updated on a TaskExecutor2 thread, memory first.
     */
    override fun writeComponentToCache(componentName: String, data: JSONObject) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, componentName, data));
            return
        }
        TaskExecutor2.getInstance()
            .execute {
                var surgeon = `$surgeonFlag`;
                if (InstrumentAPI.support(surgeon, "26")) {
                    surgeon!!.`surgeon$dispatch`("26", arrayOf<Any?>(this, componentName, data));
                    return@execute
                }
                val instance: ComponentCacheManager =
                    ComponentCacheManager
                val componentDataMap = instance.getComponentDataMap()
                componentDataMap[cacheKey + componentName] = data
                // Despite its wording, the message records no length, only the key parts.
                CyberLogger.logInfo("writeComponentToCache cacheKey $cacheKey $componentName data length ")
                containerCache.putJSONObject(
                    cacheKey + componentName,
                    data
                )
            }
    }

    
    /**
     * A null or empty path or a null componentModel makes the callback receive null synchronously.
     * Otherwise the callback runs on a TaskExecutor2 thread.
     */
    override fun loadCacheFromAssert(
        componentModel: ComponentProtocol?,
        path: String?,
        callback: (JSONObject?) -> Unit
    ) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, componentModel, path, callback));
            return
        }
        if (path == null || path.isEmpty() || componentModel == null) {
            callback(null)
            return
        }
        TaskExecutor2.getInstance().execute {
            val logger: CyberLogger = CyberLogger
            var surgeon = `$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "27")) {
                surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(path, componentModel, callback));
                return@execute
            }
            val assetManager = AppUtil.getApplication().assets
            var response: JSONObject? = null
            val jsonData: String
            jsonData = try {
                // The asset name is path, a slash, the component id, then ".json". For example,
                // path "cyber/home" and id "banner" open "cyber/home/banner.json".
                val inputStream = assetManager.open("$path/" + componentModel.id + ".json")
                IoUtils.readStreamToString(inputStream)
            } catch (e: IOException) {
                logger.logError(e.toString())
                ""
            }
            if (jsonData.isEmpty()) {
                callback(null)
            } else {
                try {
                    response = JSON.parseObject(jsonData)
                } catch (jsonException: Exception) {
                    logger.logError(jsonException.toString())
                }
                callback(response)
            }
        }
    }

    /**
     * One surgeon reference is shared by all instances and is consulted on every accessor, method
     * and background task above.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
