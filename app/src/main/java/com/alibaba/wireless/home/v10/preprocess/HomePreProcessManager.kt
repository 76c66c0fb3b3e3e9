/*
 * Preloads the home page from a serialized layout string before the fragment is shown.
 * preProcessHomeFragment parses the layout, caches it and registers the converted page protocol in
 * ComponentCacheManager under a scene key. For each component it then fills componentDataMap from
 * the shared local cache, or, if that misses, from a bundled asset JSON on a TaskExecutor2 thread.
 * It also pre-renders templates for the component, its children and grandchildren. The scene name,
 * config name and position it records are held in this singleton's fields and can be read back
 * through the getters.
 */
package com.alibaba.wireless.home.v10.preprocess

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.home.HomeManager
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.utils.ProtocolUtils
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IOUtils
import com.taobao.monitor.impl.data.GlobalStats

import storage.CacheStore
import app.cyber.render.ComponentCacheManager
import cyber.monitor.CyberLogger
import logging.AppLog
import logging.TaskExecutor2

import java.io.IOException

object HomePreProcessManager {
    private const val TAG: String = "HomePreProcessManager"
    /**
     * Empty until preProcessHomeFragment copies the parsed protocol's sceneName here.
     */
    private var sceneName: String? = ""
    private var configName: String? = ""
    private var position: Int = -1
    /**
     * Volatile so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var useNewCyber: Boolean? = null
    fun getSceneName() : String?{
        return sceneName
    }
    fun setSceneName(sceneName:String?) {
        HomePreProcessManager.sceneName = sceneName
    }
    fun getConfigName() : String?{
        return configName
    }
    fun setConfigName(configName:String?) {
        HomePreProcessManager.configName = configName
    }
    fun getPosition() : Int{
        return position
    }
    fun setPosition(position:Int) {
        HomePreProcessManager.position = position
    }
    fun getUseNewCyber() : Boolean?{
        return useNewCyber
    }
    fun setUseNewCyber(useNewCyber:Boolean?) {
        HomePreProcessManager.useNewCyber = useNewCyber
    }
    /**
     * Returns true on every call, whatever useNewCyber holds.
     */
    fun useNewCyberPage(): Boolean {
        return true
    }
    /**
     * Parses the home page layout and preloads component data and templates.
     */
    fun preProcessHomeFragment(sceneBean: HomeSceneBean?, homePageLayout: String?, position: Int) {
        HomeManager.registerNewCyber();
        // Stores the caller's position before parsing, so it is kept even when parsing fails and
        // the method returns early.
        this.position = position;
        AppLog.logInfo("startup", "preLoad home mro Data pageProtocol start $homePageLayout");
        val traceProtocol = FalcoTraceHelper.traceProtocolParseStart()
        var bizResult = ""
        var pageProtocol: PageProtocol? = null
        try {
            // A parse exception skips the conversion below, leaves pageProtocol null and is
            // reported in the trace span.
            val pageLayout = JSON.parseObject(homePageLayout, LayoutProtocolDO::class.java)
            pageLayout?.let {
                HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol = pageLayout
            }
            pageProtocol = changeOldToNewPageProtocol(pageLayout)
            // This tag is set only for a null input string. A parse exception sets the other tag
            // in the catch.
            if (null == homePageLayout) {
                bizResult = "falco_error_ParseProtocolNull_OldB"
            }
        } catch (e: Exception) {
            FalcoTraceHelper.addTag(traceProtocol, "errorMsgDetail", e.toString())
            AppLog.logInfo("startup", "parseObject home fail ")
            bizResult = "falco_error_ParseProtocolException_oldB"
        }
        FalcoTraceHelper.traceSpanEnd(traceProtocol, bizResult, TAG)
        // Copied into a val so the null check below smart-casts it to non-null.
        val protocol = pageProtocol
        if (protocol == null) {
            AppLog.logInfo("startup", "preLoad home mro Data pageProtocol done ")
            return
        }
        setConfigName("V11SourceFragment")
        // For example, a sceneName of "home" gives the key "V11SourceFragmenthome".
        val sceneKey = "V11SourceFragment${protocol.sceneName}"
        setSceneName(protocol.sceneName)
        val cacheManager = ComponentCacheManager
        val pageProtocols = cacheManager.pageProtocols
        pageProtocols[sceneKey] = protocol
        AppLog.logInfo("startup", "parseObject home success " + " " + protocol.sceneName)
        //            预加载数据
        val cache: ILocalCache = cacheManager.getSharedCache("V11SourceFragment")
        val components = protocol.components
        if (components != null) {
            for (dom in components) {
                var cacheResult: JSONObject? = null
                val preloadDataTrace = FalcoTraceHelper.tracePreLoadComponentDataStart(dom)
                val t = System.currentTimeMillis()
                cacheResult = cache.getJsonObject("V11SourceFragment" + dom.componentType, cacheResult)
                AppLog.logInfo("startup", " get componentData " + dom.componentType + " " + (System.currentTimeMillis() - t))
                // A local hit is stored at once and its trace span ends here. Every other branch
                // ends the span in its own path.
                if (null != cacheResult) {
                    preloadDataTrace?.setTag("cacheType", "Local")
                    preloadDataTrace?.setTag("loadType", "Local")
                    cacheManager.componentDataMap["V11SourceFragment" + dom.componentType] = cacheResult
                    FalcoTraceHelper.traceSpanEnd(preloadDataTrace, "", TAG)
                } else {
                    preloadDataTrace?.setTag("loadType", "Assert")
                    // The "enable_fix_component" flag defaults to true when it is unset. When it
                    // is off, the assets are read only on a first install.
                    if (CacheStore.getInstance().getBoolean("enable_fix_component", true)) {
                        // The callback runs later on a worker thread, so this loop goes on to
                        // pre-render templates before the asset data may have reached
                        // componentDataMap.
                        loadCacheFromAssert(dom, "component") {
                            if (it != null) {
                                AppLog.logInfo("startup", " get componentData fromAssert success  " + dom.componentType)
                                cacheManager.componentDataMap["V11SourceFragment" + dom.componentType] = it
                                preloadDataTrace?.setTag("cacheType", "Assert")
                            } else {
                                AppLog.logInfo("startup", " get componentData fromAssert fail  " + dom.componentType)
                            }
                            FalcoTraceHelper.traceSpanEnd(preloadDataTrace, if (null != it) "" else "falco_error_PreLoadComponentDataNull1", TAG)
                        }
                    } else if (GlobalStats.isFirstInstall) {
                        loadCacheFromAssert(dom, "component") {
                            if (it != null) {
                                AppLog.logInfo("startup", " get componentData fromAssert success  " + dom.componentType)
                                cacheManager.componentDataMap["V11SourceFragment" + dom.componentType] = it
                                preloadDataTrace?.setTag("cacheType", "Assert")
                            } else {
                                AppLog.logInfo("startup", " get componentData fromAssert fail  " + dom.componentType)
                            }
                            FalcoTraceHelper.traceSpanEnd(preloadDataTrace, if (null != it) "" else "falco_error_PreLoadComponentDataNull2", TAG)
                        }
                    } else {
                        // Without the flag and without a first install, no data is preloaded and
                        // the span ends with "notFirstInstall".
                        FalcoTraceHelper.traceSpanEnd(preloadDataTrace, "notFirstInstall", TAG)
                    }
                }
                //            预加载模版
                val renderTrace = FalcoTraceHelper.traceDXPreRenderStart(dom)
                // Templates are pre-rendered for every component, whether or not its data was
                // found.
                cacheManager.preRenderTemplateDefault("V11SourceFragment", dom)
                //            预加载子组件模板
                val children = dom.children
                if (null != children) {
                    for (child in children) {
                        cacheManager.preRenderTemplateDefault("V11SourceFragment", child)
                        val childComponents = child.children
                        if (null != childComponents) {
                            for (item in childComponents) {
                                cacheManager.preRenderTemplateDefault("V11SourceFragment", item)
                            }
                        }
                    }
                }
                FalcoTraceHelper.traceSpanEnd(renderTrace, "", TAG)
            }
        } else {
            AppLog.logInfo("startup", "parseObject home fail components is null")
        }
        if(sceneBean!=null){
            // The spmb is taken from the converted protocol only when a scene bean was passed in.
            sceneBean.spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(protocol)
        }
        AppLog.logInfo("startup", "preLoad home mro Data pageProtocol done ")
    }
    /**
     * Reads "<zipName>/<protocol id>.json" from the app assets on a TaskExecutor2 thread and
     * passes the parsed object, or null, to the callback. With zipName "component" and id "123",
     * the path is "component/123.json".
     */
    private fun loadCacheFromAssert(protocol: ComponentProtocol?, zipName: String?, callback: (JSONObject?) -> Unit) {
        // A null or empty zipName, or a null protocol, reports null to the callback right away.
        if (zipName == null || zipName.isEmpty() || protocol == null) {
            callback(null)
        }
        // The read and parse run off the calling thread, so the callback runs on the executor's
        // thread and not the caller's.
        TaskExecutor2.getInstance().execute {
            val cyberMonitor = CyberLogger
            val assets = AppUtil.getApplication().assets
            var content = ""
            try {
                // An IOException, such as a missing asset file, is logged and leaves content
                // empty.
                content = IOUtils.readFromInputStream(assets.open("$zipName/${protocol?.id}.json"))
            } catch (e: IOException) {
                cyberMonitor.logError(e.toString())
            }
            // Empty content, whether from a failed read or an empty file, gives null without
            // trying to parse.
            if (content.isEmpty()) {
                callback(null)
            } else {
                // A parse exception is logged and turned into a null result, so the callback gets
                // null rather than the exception.
                var cacheResult = try {
                    JSON.parseObject(content)
                } catch (exception: Exception) {
                    cyberMonitor.logError(exception.toString())
                    null
                }
                callback(cacheResult)
            }
        }
    }
    /**
     * Works like loadCacheFromAssert, but names the asset file by componentType instead of id, for
     * example "<zipName>/banner.json".
     */
    private fun loadRecommendCacheFromAssets(protocol: ComponentProtocol?, zipName: String?, callback: (JSONObject?) -> Unit) {
        if (zipName == null || zipName.isEmpty() || protocol == null) {
            callback(null)
        }
        TaskExecutor2.getInstance().execute {
            val cyberMonitor = CyberLogger
            val content = try {
                IOUtils.readFromInputStream(AppUtil.getApplication().assets.open("$zipName/${protocol?.componentType}.json"))
            } catch (e: IOException) {
                cyberMonitor.logError(e.toString())
                ""
            }
            if (content.isEmpty()) {
                callback(null)
            } else {
                val recommendResult = try {
                    JSON.parseObject(content)
                } catch (exception: Exception) {
                    cyberMonitor.logError(exception.toString())
                    null
                }
                callback(recommendResult)
            }
        }
    }
}
