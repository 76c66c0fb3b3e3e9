/*
 * Reference-counts owners of the order-detail prerender. Under the VELO strategy, the first owner
 * registered runs the orderDetailPreload scene config. Removing the last owner clears prerendered
 * web views for PRERENDER_URL. Both methods are synchronized on this object, so the emptiness
 * check and the add or remove happen as one step.
 */
package com.alibaba.wireless.buyerorder.service

import android.taobao.windvane.export.prerender.PrerenderManager
import android.taobao.windvane.prerender.DefaultPrerenderChecker
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.util.OrderDetailPreloadExperiment
import com.alibaba.wireless.buyerorder.util.OrderLog
import app.velo.prefetch.VeloPrefetcher
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 订单详情预渲染管理器。
 * 按 owner 计数：首个 owner 注册时执行 orderDetailPreload 场景配置，最后一个 owner 注销时清理预渲染池。
 */
object OrderDetailPrerenderManager {

    private const val PRERENDER_URL =
        "https://air.shop.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&__spm=a262eq.29091277&spm=a262eq.29091277&x-preload=true&x-prerender-ready-onload=1"

    /**
     * This set compares by identity, so two distinct owner objects that are equal still count as
     * separate owners.
     */
    @JvmField
    val owners: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    @JvmStatic
    @Synchronized
    fun register(owner: Any) {
        // 仅 VELO 策略下生效
        if (OrderDetailPreloadExperiment.getStrategy() != OrderDetailPreloadExperiment.Strategy.VELO) return
        if (owners.contains(owner)) return

        if (owners.isEmpty()) {
            VeloPrefetcher.runSceneConfig(JSONObject(), "orderDetailPreload")
        }
        owners.add(owner)
    }

    @JvmStatic
    @Synchronized
    fun unregister(owner: Any) {
        // Unknown owners are ignored. The strategy is not checked here, so an owner added under
        // VELO can still be removed later.
        if (!owners.remove(owner)) return
        if (owners.isNotEmpty()) return

        // owner 已全部注销，清理预渲染池
        try {
            PrerenderManager.clearPrerenderWebView(
                PRERENDER_URL,
                DefaultPrerenderChecker(
                    1,
                    listOf("29091277"),
                    emptyList()
                )
            )
        } catch (e: RuntimeException) {
            // A RuntimeException from clearing is logged and not rethrown.
            OrderLog.logError("OrderDetailPrerenderManager", "clear prerender pool failed", e)
        }
    }
}
