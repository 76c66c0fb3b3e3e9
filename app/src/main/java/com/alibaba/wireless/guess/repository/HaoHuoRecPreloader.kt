/*
 * Prewarms a GuessRenderPrepareConfig render task and stores it in ComponentCacheManager's prepare
 * configs under "HaoHuoRecFragment". Later calls return early while that key is present.
 */
package com.alibaba.wireless.guess.repository

import android.content.Context
import app.cyber.render.ComponentCacheManager

@Deprecated(message = "cyber1.5版本预渲染， 业务已下线")
object HaoHuoRecPreloader {
    fun preload(context: Context) {
        val localCache = ComponentCacheManager
        if (localCache.getPrepareConfigs().containsKey("HaoHuoRecFragment")) return

        val prepareRenderConfig = GuessRenderPrepareConfig()
        prepareRenderConfig.getCyberContainerRenderTask().prewarm(context)
        localCache.getPrepareConfigs().put("HaoHuoRecFragment", prepareRenderConfig)
    }
}
