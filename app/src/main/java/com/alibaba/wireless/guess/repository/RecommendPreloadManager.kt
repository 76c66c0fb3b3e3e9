/*
 * Prepares rendering ahead of use. One entry point registers a layout-cache config under a name,
 * once per name, and prewarms it. The other reads a cached page protocol into PreProcessManager's
 * shared memory maps, stores each component's cached data, and pre-renders every component and its
 * children down to grandchildren. The cache read's start and finish are reported to the monitor.
 * The annotations mark the first for the main thread and the second for a worker thread.
 */
package com.alibaba.wireless.guess.repository

import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cyber.renderer.PreProcessManager
import com.alibaba.wireless.guess.cyberv2.monitor.RecommendSLSMonitor
import com.alibaba.wireless.guess.monitor.RecommendLogger

object RecommendPreloadManager {

    const val TAG = "RecommendPreloadManager"

    @MainThread
    fun preRenderCyberContainer(needNested: Boolean, configName: String, context: Context) {
        // A name already present is skipped, so repeated calls neither build nor prewarm again.
        if (PreProcessManager.configMap.containsKey(configName)) {
            return
        }
        val recConfig = RecPrepareConfig(needNested)
        recConfig.getCyberContainerRenderTask().prewarm(context)
        PreProcessManager.configMap[configName] = recConfig
    }

    /**
     * 对推荐线上接口缓存进行解析并缓存
     */
    @WorkerThread
    fun preProcessRecommendProtocol(cacheKey: String, protocolKey: String) {
        RecommendSLSMonitor.trackReadCacheStart()

        val pageProtocol = PreProcessManager.preLoadPageProtocol(cacheKey, protocolKey) ?: run {
            RecommendLogger.NEW_CYBER_LOGGER.logCacheError("no cache page protocol")
            RecommendSLSMonitor.trackReadCacheFinish(0, "none")
            return
        }
        // Unlike the null case this does not return, so the protocol is still stored below. An
        // empty list leaves the loop idle and skips the second finish report.
        if (pageProtocol.components.isNullOrEmpty()) {
            RecommendLogger.NEW_CYBER_LOGGER.logCacheError("no cache component protocol")
            RecommendSLSMonitor.trackReadCacheFinish(0, "none")
        }
        PreProcessManager.protocolMemoryMap[protocolKey] = pageProtocol
        Log.d(TAG, "parseObject home success  " +  pageProtocol.sceneName)
        val containerCache = PreProcessManager.getOrNewContainerCache(cacheKey)

        pageProtocol.components?.let { components ->
            var totalLength = 0
            components.forEach { props ->
                val componentData = containerCache.getJsonObject(cacheKey + props.componentType)
                componentData?.run {
                    PreProcessManager.componentMemoryMap["$cacheKey${props.componentType}"] = componentData
                    // Lengths are summed only in debug builds; otherwise the reported total stays
                    // 0.
                    totalLength += if (Global.isDebug()) toJSONString().length else 0
                }

                PreProcessManager.preRender(cacheKey, props)

                props.children?.forEach { child->
                    // 第一层嵌套
                    PreProcessManager.preRender(cacheKey, child)
                    child.children?.forEach { grandSon->
                        // 第二层嵌套
                        PreProcessManager.preRender(cacheKey, grandSon)
                    }
                }
            }
            if (components.isNotEmpty()) {
                RecommendSLSMonitor.trackReadCacheFinish(totalLength, "cache")
            }
        }
    }
}
