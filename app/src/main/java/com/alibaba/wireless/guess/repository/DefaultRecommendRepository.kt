/*
 * Extends the page repository so the recommend page can re-cache trimmed copies of what it last
 * wrote. The page and component overrides remember their latest arguments before delegating.
 * Later, writeFilteredPageToCache and writeLimitedComponentToCache filter those remembered values
 * and write them through super, so those two methods do nothing until the matching write has
 * happened. loadComponent serves a component from the local cache while
 * ComponentRegistrar.registered is false, and goes to the normal load otherwise.
 */
package com.alibaba.wireless.guess.repository

import android.text.TextUtils
import app.recommend2.ComponentRegistrar
import app.cyber.render.ComponentCacheManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import cyber.cache.CyberPageRepository
import cyber.monitor.CyberPageMonitor
import logging.AppLog

class DefaultRecommendRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, cacheKey: String) : CyberPageRepository(pageModel, cyberLoadMonitor, cacheKey) {
    private var lastPageProtocol: PageProtocol? = null
    private var lastComponentData: JSONObject? = null
    private var lastComponentName: String? = null

    init {
        ComponentCacheManager.getSharedCache(cacheKey)
    }

    override fun loadComponent(model: ComponentModel, request: ComponentDataRequest?, listener: NetDataListener) {
        val componentProtocol = model.componentProtocol
        val componentType: String? = componentProtocol?.componentType
        val registered = ComponentRegistrar.registered
        // A null componentType always takes the normal load, even when the registrar is not
        // registered.
        if (!registered && componentType != null) {
            loadComponentFromCache(componentType) {
                val netResult = NetResult()
                // A cache miss still reaches the listener, with errCode "ERROR" and no data; a hit
                // wraps the cached value under the "data" key.
                netResult.errCode = if (it == null) "ERROR" else "SUCCESS"
                it?.let {
                    var json: MutableMap<String, Any> = JSONObject()
                    json["data"] = it
                    netResult.data = json
                }
                listener.onDataArrive(netResult)
            }
        } else {
            super.loadComponent(model, request, listener)
        }
    }

    override fun writePageToCache(pageProtocol: PageProtocol) {
        // Remembered so writeFilteredPageToCache can rewrite this same page later.
        lastPageProtocol = pageProtocol
        super.writePageToCache(pageProtocol)
    }

    @SuppressWarnings("java:S1854")
    fun writeFilteredPageToCache(set: HashSet<String>) {
        // Nothing is written if no page was cached before this call.
        val cachedPage = lastPageProtocol?.copy()
        if (cachedPage == null) {
            return
        }
        var newCacheComponents = arrayListOf<ComponentProtocol>()
        val originComponents = cachedPage.components
        originComponents?.let {
            val originComponentsFork = arrayListOf<ComponentProtocol>().apply {
                it.forEach {
                    val extraInfo = it?.extraInfo
                    val cacheConfig = extraInfo?.getJSONObject("cacheConfig")
                    val needCache = cacheConfig?.getBoolean("needCache")
                    // 只保留 needCache 为 true 的组件和偏好Tab
                    if (!((needCache == null || !needCache) && it?.componentType != "v8_guess_prefer_tab")) {
                        // Null entries are dropped before this line, because their type is null
                        // and they carry no needCache flag.
                        add(it!!)
                    }
                }
            }
            originComponentsFork.forEach {
                // Working on a new object means replacing children below leaves the component held
                // by lastPageProtocol untouched.
                val clonecomponentProtocol = cloneComponentProtocol(it)

                // 如果 componentType 为偏好Tab，需要特殊处理
                if (clonecomponentProtocol?.componentType == "v8_guess_prefer_tab") {
                    val newChildren: ArrayList<ComponentProtocol> = arrayListOf()
                    clonecomponentProtocol.children?.let {
                        val childrenFork = arrayListOf<ComponentProtocol>().apply {
                            it.forEach {
                                // Keeps only the children whose type is in set: with set {"a"} and
                                // children typed a and b, only a stays; an empty set leaves the
                                // tab with no children.
                                if (set.contains(it.componentType)) {
                                    add(it)
                                }
                            }
                        }
                        childrenFork.forEach {
                            newChildren.add(it)
                        }
                    }
                    clonecomponentProtocol.children = newChildren
                }

                newCacheComponents.add(clonecomponentProtocol)
            }
        }

        cachedPage.components = newCacheComponents
        // Calls super to skip this class's override, so lastPageProtocol keeps the unfiltered page
        // for later filtering.
        super.writePageToCache(cachedPage)
    }

    // 浅拷贝组件协议，子组件列表可单独替换
    private fun cloneComponentProtocol(component: ComponentProtocol): ComponentProtocol {
        val clone = ComponentProtocol()
        clone.id = component.id
        clone.type = component.type
        clone.componentType = component.componentType
        clone.templateUrl = component.templateUrl
        clone.version = component.version
        clone.renderType = component.renderType
        clone.dataBinding = component.dataBinding
        clone.extraInfo = component.extraInfo
        clone.spmc = component.spmc
        clone.arrangement = component.arrangement
        clone.prefetchPageLayout = component.prefetchPageLayout
        // The children list and extraInfo are shared by reference, so callers assign a new list
        // rather than edit this one.
        clone.children = component.children
        clone.supportSSR = component.supportSSR
        clone.styleBinding = component.styleBinding
        clone.componentData = component.componentData
        return clone
    }

    override fun writeComponentToCache(componentName: String, data: JSONObject) {
        // Remembered for writeLimitedComponentToCache, which re-caches a shortened copy.
        lastComponentData = data
        lastComponentName = componentName
        super.writeComponentToCache(componentName, data)
    }

    /**
     * Caches only the first cacheCount entries of the remembered "result" array. With cacheCount
     * 10 and 25 results, 10 are kept; 0 or a negative count writes an empty array.
     */
    fun writeLimitedComponentToCache(cacheCount: Int) {
        AppLog.logDebug("DefaultRecommendRepository", "writeComponentToCache $lastComponentName $cacheCount")
        // Returns if no component was written yet, or if the name is empty or the data has no
        // "result" array.
        val jsonData = lastComponentData ?: return
        val componentName = lastComponentName ?: return
        if (TextUtils.isEmpty(componentName)) {
            return
        }
        val existedResults = jsonData.getJSONArray("result") ?: return

        val cacheResult = JSONArray()
        for (i in 0 until Math.min(cacheCount, existedResults.size)) {
            cacheResult.add(existedResults[i])
        }

        // Writing the short array into a clone keeps the remembered object's full result list
        // intact.
        val dataFork = jsonData.clone() as JSONObject
        dataFork["result"] = cacheResult
        // Goes through super so lastComponentData is not replaced by the trimmed fork.
        super.writeComponentToCache(componentName, dataFork)
    }
}
