/*
 * Prepares the consumer home page through three entry points. The layout path converts a JSON
 * layout into a page protocol, registers it in ComponentCacheManager, loads cached data for each
 * component and pre-renders templates. The Cyber V2 path takes a protocol from
 * ProtocolCacheCenter, the init string or a bundled asset, then pre-renders it together with
 * recommendations. The old path caches the parsed layout and pre-renders its DX or PelriTo
 * templates. Each stage is wrapped in a Falco span whose end carries an error description, which
 * is empty on success. The Cyber V2 flags are read lazily from CacheStore, and an Orange listener
 * registered in the object's init block writes one of them.
 */
package com.alibaba.wireless.home.v10.preprocess

import android.text.TextUtils

import storage.CacheStore

import logging.AppLogger

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.cache.PreRender
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.guess.cyberv2.repo.RecommendCacheManager
import com.alibaba.wireless.home.HomeManager
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.prerender.CompatibleDinamicTemplate
import com.alibaba.wireless.home.prerender.HomePreRenderDxManager
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.roc.pelrito.RocPelritoManager
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.android.dinamic.d
import com.taobao.android.dinamic.tempate.DinamicTemplate
import com.taobao.orange.OConfigListener
import com.taobao.monitor.impl.data.GlobalStats
import com.taobao.orange.OrangeConfig

import app.cyber.render.ComponentCacheManager

import config.ConfigSwitch

object HomePreProcessManager2C {

    /**
     * Set to the converted protocol's scene name on each run of preProcessHome2CFragment that
     * parses successfully; a failed parse leaves the previous value.
     */
    var sceneName: String? = ""
    var configName: String? = ""

    /**
     * Parses protocol into a LayoutProtocolDO, caches it as the first-tab layout, converts it to a
     * PageProtocol and stores that in ComponentCacheManager.pageProtocols. Then, for each
     * top-level component, it puts cached data into componentDataMap and pre-renders the templates
     * of the component, its children and its grandchildren.
     */
    fun preProcessHome2CFragment(preloadInfo: HomeSharedData?, protocol: String?) {
        HomeManager.registerNewCyber()
        AppLogger.info("startup",  "preLoad home mro Data pageProtocol start ")

        val parseSpan = FalcoTraceHelper.traceProtocolParseStart()
        // A null protocol is recorded as a parse error before parsing starts; an exception
        // replaces that with the exception description, and an empty string means success.
        var falcoErrorDesp = if (protocol == null) "falco_error_ParseProtocolNull" + "_2C" else ""
        val v10Protocol = try {
            val layoutProtocolDO = JSON.parseObject(protocol, LayoutProtocolDO::class.java)
            layoutProtocolDO?.let {
                // Only a non-null parse result is written to the cache, so a null from parseObject
                // does not overwrite the earlier cached layout.
                HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol = it
            }
            changeOldToNewPageProtocol(layoutProtocolDO)
        } catch (throwable: Exception) {
            FalcoTraceHelper.addTag(parseSpan, "errorMsgDetail", throwable.toString())
            AppLogger.info("startup",  "parseObject home fail ")

            falcoErrorDesp = "falco_error_ParseProtocolException" + "_2C"
            null
        }
        FalcoTraceHelper.traceSpanEnd(parseSpan, falcoErrorDesp, TAG)
        // All the work below runs only when parsing and conversion both produced a protocol;
        // otherwise the method only logs that it is done.
        v10Protocol?.let { protocol ->
            HomePreProcessManager.setConfigName("V11SourceFragment2C")
            val pageKey = "V11SourceFragment2C" + protocol?.sceneName ?: ""
            sceneName = protocol.sceneName
            val cyberCenter = ComponentCacheManager
            // The protocol is registered under the page prefix plus the scene name; for example,
            // scene "home" gives the key "V11SourceFragment2Chome".
            cyberCenter.pageProtocols[pageKey] = protocol
            AppLogger.info("startup",  "parseObject home success  " + protocol?.sceneName)

            val cache = cyberCenter.getSharedCache("V11SourceFragment2C")
            val components = protocol.components
            components?.forEach {
                // preloadData
                val cspan = FalcoTraceHelper.tracePreLoadComponentDataStart(it)
                val s = System.currentTimeMillis()
                // Data is looked up in the page's shared cache under the page prefix plus
                // componentType, so type "banner" gives "V11SourceFragment2Cbanner".
                // componentDataMap uses the same key.
                val componentData = cache.getJsonObject("V11SourceFragment2C" + it.componentType, null)
                AppLogger.info("startup",  " get componentData ${it.componentType} ${System.currentTimeMillis() - s}")


                if (componentData != null) {
                    cspan?.setTag("cacheType", "Local")
                    ComponentCacheManager.componentDataMap["V11SourceFragment2C" + it.componentType] = componentData
                }else {
                    // on first install there is no local cache yet, fall back to the bundled assets
                    if (GlobalStats.isFirstInstall) {
                        // loadCacheFromAssert reads on a background thread, so this callback can
                        // write componentDataMap after the span below has ended and after this
                        // method has returned. The asset file is chosen by the component id, while
                        // the map key uses the component type.
                        loadCacheFromAssert(it, "component") { data ->
                            if (data != null) {
                                AppLogger.info("startup",  " get componentData fromAssert success  " + it.componentType)
                                ComponentCacheManager.componentDataMap["V11SourceFragment2C" + it.componentType] = data
                                cspan?.setTag("cacheType", "Assert")
                            }else {
                                AppLogger.info("startup",  " get componentData fromAssert fail  " + it.componentType)
                            }
                        }
                    }
                }

                FalcoTraceHelper.traceSpanEnd(cspan, if (componentData == null) "falco_error_PreLoadComponentDataNull" + "_2C" else "", TAG)
                // dxprerender
                val dxSpan = FalcoTraceHelper.traceDXPreRenderStart(it)
                // Templates are pre-rendered three levels deep: the component, each child and each
                // grandchild. Deeper descendants are not visited.
                cyberCenter.preRenderTemplateDefault("V11SourceFragment2C", it)
                it.children?.forEach { child ->
                    cyberCenter.preRenderTemplateDefault("V11SourceFragment2C", child)
                    child.children?.forEach { grandChild ->
                        cyberCenter.preRenderTemplateDefault("V11SourceFragment2C", grandChild)
                    }
                }
                FalcoTraceHelper.traceSpanEnd(dxSpan, "", TAG)
            }
        }
        AppLogger.info("startup",  "preLoad home mro Data pageProtocol done ")

    }

    const val TAG: String = "HomePreProcessManager2C"

    /**
     * Obtains the Cyber V2 protocol for biz "hao_huo" and sub-biz "sub_biz_to_c_v2" and publishes
     * it as the first-tab protocol. It then pre-renders the page, refreshes ConfigSwitch, renders
     * recommendations from cache, starts a recommendation prefetch and pre-renders the sub-tab.
     * preloadInfo is not read.
     */
    fun preProcessToCCyberV2Fragment(
        preloadInfo: HomeSharedData?,
        protocol: String?
    ) {
        val spanPreProcess = FalcoTraceHelper.traceCyberV2PreLoadProtocolStart()

        val context = HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_to_c_v2")
        val protocolCache = ProtocolCacheCenter.get(context.biz)
        var value= protocolCache.get(context.subBiz)
        // A protocol already cached for the sub-biz is used as is; the init string and the asset
        // are consulted only when the cache holds nothing.
        if (value == null) {
            value = AssertUtil.getAssertProtocolFromInitStr(protocol)
            // A protocol parsed from the init string is cached only if it has at least one
            // component. A null result or an empty component list falls through to the asset,
            // whose result overwrites value.
            if (value != null && value!!.component!= null && value!!.component!!.isNotEmpty()) {
                protocolCache.set(context.subBiz, value)

            }else {
                // fall back to the protocol bundled in the assets
                val shareData = AssertUtil.getShareDataFromAssets(
                    V10HomeRepository.homeSceneBean2C?.protocolAssetName?:"cyber_v2_home2c/source_2c_data_asset.json"
                )
                try {
                    value= JSON.parseObject(shareData.prefetchPageLayout,
                        Protocol::class.java
                    )
                } catch (e: Exception) {
                    // A parse failure is only tagged on the span. value then keeps the init-string
                    // result, which is either null or has no components, and it is cached below
                    // only if it is non-null.
                    spanPreProcess?.setTag("ErrorMsg2", e.toString())
                }
                if (value != null) {
                    protocolCache.set(context.subBiz, value)
                }
            }
        }

        HomeProtocolCacheManager.getInstance().setCachedFirstTabProtocol(value)

        // The span carries an error only when no protocol was found; the pre-render steps below
        // still run in that case.
        FalcoTraceHelper.traceSpanEnd(spanPreProcess, if (value == null) "falco_error_PreProcessToCCyberV2ProtocolNull" else "", TAG)
        val spanPreRender = FalcoTraceHelper.traceCyberV2PreRenderStart()
        val cyberV2PreRender = PreRender(context)
        cyberV2PreRender.renderProtocol(AppUtil.getApplication())
        // The context is fetched again with the same biz and sub-biz keys. Recommendations are
        // rendered from cache before the fresh prefetch is started.
        HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_to_c_v2").let { context ->
            ConfigSwitch.refresh(context)
            RecommendCacheManager.renderFromCache(context)
            RecommendCacheManager.prefetchRecommend()
        }
        HomeCyberV2ContextHolder.preRenderSubTab("hao_huo", "sub_biz_to_c_v2")
        FalcoTraceHelper.traceSpanEnd(spanPreRender, "", TAG)
    }

    /**
     * Parses protocol into a LayoutProtocolDO, keeps it as the 2C first-tab layout and pre-renders
     * its components. A null or unparsable protocol ends the parse span with an error description
     * and skips the rest.
     */
    fun preProcessToCOldFragment(
        preloadInfo: HomeSharedData?,
        protocol: String?
    ) {
        val spanProtocolParse = FalcoTraceHelper.traceProtocolParseStart()
        var falcoErrorDesp = if (protocol == null) "falco_error_ParseProtocolNullOld" + "_2C" else ""
        val protocolDO = try {
            JSON.parseObject(protocol, LayoutProtocolDO::class.java)
        } catch (throwable: Exception) {
            FalcoTraceHelper.addTag(spanProtocolParse, "errorMsgDetail", throwable.toString())
            AppLogger.debug("HomePreProcessManager2C", throwable.toString())
            falcoErrorDesp = "falco_error_ParseProtocolExceptionOld" + "_2C"
            null
        }
        FalcoTraceHelper.traceSpanEnd(spanProtocolParse, falcoErrorDesp, TAG)

        if (protocolDO == null) {
            AppLogger.debug("HomePreProcessManager2C", "protocolDO is null")
        } else {
            HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol2C = protocolDO
            val components = protocolDO.getComponents()
            // The Orange switch picks between pre-rendering here (top level and one level of
            // children) and the separate PelriTo pre-fork path.
            if (HomeOrangeConfigManager.getEnableOldCPrerenderRec()) {
                preRenderTemplate2CHome(components)
            } else {
                HomePreRenderDxManager.preFork2CHomePageCardsWithPelriTo(components)
            }
            AppLogger.debug("HomePreProcessManager2C", "preForkHomePageCardsForV10")
        }
    }

    /**
     * Pre-renders one level of components. PelriTo 3 templates are pre-rendered immediately, one
     * call each, and older templates are collected and passed on in a single batch at the end. The
     * loop runs over a snapshot of the list taken at entry.
     */
    fun preRenderDxComponent(components: List<CTComponentDO?>?) {
        if (components == null || components.isEmpty()) {
            return
        }
        val dinamicTemplates: MutableList<DinamicTemplate> = ArrayList()
        val componentCopyToTraverse: List<CTComponentDO?> = ArrayList(components)
        for (ctComponentDO in componentCopyToTraverse) {
            val dxSpan = FalcoTraceHelper.traceDXPreRenderStart(ctComponentDO)
            // A null entry still opens and closes its own span, tagged so that it can be told
            // apart from a skipped template.
            if (ctComponentDO == null) {
                FalcoTraceHelper.addTag(dxSpan, "preRenderType", "component is null")
                FalcoTraceHelper.traceSpanEnd(dxSpan, "", TAG)
                continue
            }
            // needCache starts true, and only an explicit false turns pre-rendering off. For
            // example, extraInfo {"cacheConfig":{"needCache":false}} gives "unnecessary". A
            // missing key yields null, which still counts as enabled, and an exception while
            // reading leaves the value true.
            var needCache: Boolean? = true
            try {
                val extraInfo = ctComponentDO.extraInfo
                if (extraInfo != null) {
                    val cacheConfig = extraInfo.getJSONObject("cacheConfig")
                    if (cacheConfig != null) {
                        needCache = cacheConfig.getBoolean("needCache")
                    }
                }
            } catch (e: Exception) {
                AppLogger.error(TAG, e.toString())
            }
            if (!TextUtils.isEmpty(ctComponentDO.templateUrl) && needCache != false) {
                AppLogger.info(TAG, "prePelriTo: " + ctComponentDO.componentType)
                val compatibleDinamicTemplate = CompatibleDinamicTemplate(ctComponentDO)
                if (compatibleDinamicTemplate.isPelriTo3Template) {
                    val dxTemplateItem = compatibleDinamicTemplate.dxTemplateItem
                    // PelriTo 3 templates are pre-rendered one at a time as they are found; older
                    // ones are collected for the batch below.
                    RocPelritoManager.getInstance().getPelriToEngine().preRenderTemplate(
                        AppUtil.getApplication(),
                        dxTemplateItem,
                        null,
                        -1,
                        null
                    )
                } else {
                    val dinamicTemplate = compatibleDinamicTemplate.dinamicTemplate
                    // A component whose template CompatibleDinamicTemplate cannot build is left
                    // out of the batch, and its span still ends without an error.
                    if (dinamicTemplate != null) {
                        dinamicTemplates.add(dinamicTemplate)
                    }
                }
                FalcoTraceHelper.traceSpanEnd(dxSpan, "", TAG)
            } else {
                FalcoTraceHelper.addTag(dxSpan, "preRenderType", "unnecessary")
                FalcoTraceHelper.traceSpanEnd(dxSpan, "", TAG)
            }
        }
        // PelriTo 2 templates are pre-rendered together in one batch
        if (!dinamicTemplates.isEmpty()) {
            AppLogger.debug("HomePreProcessManager2C", "InitHomePreRenderTask prerender dx2")
            d.c(null).a
                .e(AppUtil.getApplication(), dinamicTemplates)
        }
    }

    /**
     * Pre-renders the top-level components and then the direct children of each one. Grandchildren
     * are not visited, unlike in preProcessHome2CFragment. A null list does nothing.
     */
    fun preRenderTemplate2CHome(components: List<CTComponentDO>?) {
        components ?: return
        preRenderDxComponent(components)
        components.forEach { component ->
            if (component == null) return@forEach
            if (component.children == null || component.children.isEmpty()) {
                return@forEach
            }
            preRenderDxComponent(component.children)
        }
    }

    /**
     * Holds the result of useCHomeCyber2. It is null until the first call and then stays fixed for
     * the life of the process. It is volatile so other threads see the value once it has been
     * written.
     */
    @Volatile
    private var useCyberV2: Boolean? = null

    const val NEW_C_USE_CYBER_V2_GROUP_ID = "new_c_use_cyber_v2_group_id"
    const val NEW_C_USE_CYBER_V2 = "new_c_use_cyber_v2_"
    const val NEW_C_USE_NEW_CYBER = "new_c_use_new_cyber"
    /**
     * Cyber V2 is used only when both stored flags are true: NEW_C_USE_CYBER_V2 and
     * NAME_SPACE_C_USE_CYBER_V2, which the Orange listener writes. Both default to false. Because
     * the result is cached on the first call, later writes from the listener are not seen in the
     * same process.
     */
    fun useCHomeCyber2() : Boolean {
        if (useCyberV2 == null) {
            val newCUseCyberV2 = CacheStore.preferences().getBoolean(NEW_C_USE_CYBER_V2, false)
            val enableCUseCyberV2 = CacheStore.preferences().getBoolean(NAME_SPACE_C_USE_CYBER_V2, false)
            useCyberV2 = newCUseCyberV2 && enableCUseCyberV2
            AppLogger.debug("HomeABTest", "init useCyberV2 $newCUseCyberV2 $enableCUseCyberV2 ${UserInfoManager.getInstance().userId} $useCyberV2")
        }
        return useCyberV2!!
    }

    @Volatile
    private var useCyberV2GroupId: String? = null

    /**
     * The stored group id is read on the first call and kept; later calls return the kept value
     * without reading preferences again, as long as it is non-null.
     */
    fun useCyberV2GroupId() : String? {
        if (useCyberV2GroupId == null) {
            useCyberV2GroupId = CacheStore.preferences().getString(NEW_C_USE_CYBER_V2_GROUP_ID, "")
        }
        return useCyberV2GroupId
    }

    /**
     * Always returns false, whatever the stored flags say.
     */
    fun useNewCyberPage() : Boolean {
        return false
    }

    const val NAME_SPACE_C_USE_CYBER_V2 = "home_enable_c_use_cyber_v2"
    /**
     * Runs once, when the object is initialized. On each update of the namespace, c_use_cyber_v2
     * is compared with "true" and a missing value defaults to "true". The result is stored under
     * the namespace name, which useCHomeCyber2 reads.
     */
    init {
        OrangeConfig.getInstance()
            .registerListener(arrayOf(NAME_SPACE_C_USE_CYBER_V2), object : OConfigListener {
                override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                    if (NAME_SPACE_C_USE_CYBER_V2 == namespace) {
                        // Any value other than the exact string "true", such as "TRUE" or "1",
                        // gives false.
                        val cyberV2 = ConfigHelper2.getInstance().getConfig(NAME_SPACE_C_USE_CYBER_V2, "c_use_cyber_v2", "true") == "true"
                        CacheStore.putBoolean(cyberV2, NAME_SPACE_C_USE_CYBER_V2)
                        AppLogger.info("HomeABTest", NAME_SPACE_C_USE_CYBER_V2 + cyberV2)
                    }
                }

            }, true)
    }
}
