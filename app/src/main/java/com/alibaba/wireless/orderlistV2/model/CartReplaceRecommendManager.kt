/*
 * Keeps per-shop state for cart replacement recommendations: which shop IDs were requested, the
 * DTO stored for each shop, and which shops already had a card injected. It also holds three
 * tuning values read once from an Orange JSON config. requestReplaceRecommend takes offer IDs and
 * passes the nested data object to its callback, while the stored state is keyed by shop ID and
 * filled only through setResult. cleanupOrphanCache trims all three collections to a given live
 * shop set, clearRenderCache resets only the injected marks, and clearAllCache resets everything
 * except the loaded config. Requests carry no generation check, so a reply that arrives after a
 * clear still reaches its callback.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.taobao.orange.OrangeConfig
import service.ServiceLocator

/**
 * 购物车换货推荐数据管理器
 *
 * 管理换货推荐的请求、缓存与 Orange 配置。
 */
class CartReplaceRecommendManager {

    companion object {
        private const val TAG = "CartReplaceRecommendManager"

        /**
         * The config group holds a single JSON string. The three key constants below name fields
         * inside that JSON.
         */
        private const val ORANGE_GROUP = "cart_replace_recommend"
        private const val ORANGE_KEY_ENABLE_ENTER = "enableEnter"
        private const val ORANGE_KEY_MAX_CONCURRENT = "maxConcurrentRequests"
        private const val ORANGE_KEY_PHYSICAL_INTERVAL = "physicalInterval"

        /** 默认值，Orange 未配置时的兜底值 */
        private const val DEFAULT_ENABLE_ENTER = true
        /**
         * Kept when the key is absent, when its value is zero or negative, or when the config
         * cannot be read or parsed.
         */
        private const val DEFAULT_MAX_CONCURRENT = 6
        private const val DEFAULT_PHYSICAL_INTERVAL = 3

        /** 购物车换货推荐接口 API 名 */
        const val MTOP_API = "mtop.alibaba.cbu.marketing.hentiao.cartorderreplace"
        /** 购物车换货推荐接口版本 */
        const val MTOP_VERSION = "1.0"
        /** 购物车换货推荐场景标识 */
        const val SCENE_TYPE_CART = "cart"
    }

    /** 已请求过的店铺ID集合 */
    private val requestedShopIds = mutableSetOf<String>()

    /** 换货推荐结果映射：shopId -> DTO */
    private val results = mutableMapOf<String, JSONObject>()

    /** 已注入的换货推荐卡片 shopId 集合 */
    private val injectedShopIds = mutableSetOf<String>()

    // ========== Orange 配置缓存（首次读取时加载） ==========

    @Volatile
    private var configLoaded = false
    /**
     * These backing fields are written only inside ensureConfigLoaded and read through the public
     * getters.
     */
    @Volatile
    private var _enableEnter: Boolean = DEFAULT_ENABLE_ENTER
    @Volatile
    private var _maxConcurrentRequests: Int = DEFAULT_MAX_CONCURRENT
    @Volatile
    private var _physicalInterval: Int = DEFAULT_PHYSICAL_INTERVAL

    /** 是否启用进场（Orange 可配置） */
    val enableEnter: Boolean
        get() {
            // The first read of any of the three getters loads all three values at once.
            ensureConfigLoaded()
            return _enableEnter
        }

    /** 最大并行请求数（Orange 可配置） */
    val maxConcurrentRequests: Int
        get() {
            ensureConfigLoaded()
            return _maxConcurrentRequests
        }

    /** 插入间隔个数（Orange 可配置） */
    val physicalInterval: Int
        get() {
            ensureConfigLoaded()
            return _physicalInterval
        }

    /**
     * 确保 Orange 配置已加载
     */
    @Synchronized
    private fun ensureConfigLoaded() {
        // Once set, the flag is never cleared, so later Orange changes are not picked up by this
        // instance, even after clearAllCache.
        if (configLoaded) {
            return
        }
        // Set before parsing, so an empty, malformed or throwing config still counts as loaded and
        // the defaults stay in place.
        configLoaded = true
        try {
            val rawConfig = OrangeConfig.getInstance().getCustomConfig(ORANGE_GROUP, "") ?: ""
            if (rawConfig.isNullOrEmpty()) {
                return
            }
            // JSON that is not an object, such as an array, throws and ends in the empty catch
            // block, leaving the defaults.
            val config = JSON.parseObject(rawConfig) ?: return
            if (config.containsKey(ORANGE_KEY_ENABLE_ENTER)) {
                _enableEnter = config.getBooleanValue(ORANGE_KEY_ENABLE_ENTER)
            }
            if (config.containsKey(ORANGE_KEY_MAX_CONCURRENT)) {
                val value = config.getIntValue(ORANGE_KEY_MAX_CONCURRENT)
                // For example, maxConcurrentRequests of 0 or -2 is ignored and 6 remains.
                if (value > 0) {
                    _maxConcurrentRequests = value
                }
            }
            if (config.containsKey(ORANGE_KEY_PHYSICAL_INTERVAL)) {
                val value = config.getIntValue(ORANGE_KEY_PHYSICAL_INTERVAL)
                // The same positive-only rule applies as for the concurrency limit. A value of 0
                // keeps the default interval of 3.
                if (value > 0) {
                    _physicalInterval = value
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 标记店铺ID为已请求
     */
    fun markShopRequested(shopId: String) {
        if (shopId.isNotEmpty()) {
            requestedShopIds.add(shopId)
        }
    }

    /**
     * 检查店铺ID是否已请求
     */
    fun hasRequestedShopId(shopId: String): Boolean =
        shopId.isNotEmpty() && requestedShopIds.contains(shopId)

    /**
     * 设置shopId对应的OfferDto
     */
    fun setResult(dto: JSONObject, shopId: String) {
        // Unlike the mark methods, this has no empty check, so an empty shopId is stored as a key.
        results[shopId] = dto
    }

    /**
     * 获取shopId对应的OfferDto
     */
    fun getCachedDto(shopId: String): JSONObject? = results[shopId]

    /**
     * 标记指定 shopId 为已注入
     */
    fun markInjected(shopId: String) {
        if (shopId.isNotEmpty()) {
            // Empty IDs are never added, so hasInjectedShopId returns false for an empty shopId.
            injectedShopIds.add(shopId)
        }
    }

    /**
     * 检查指定 shopId 是否已注入
     */
    fun hasInjectedShopId(shopId: String): Boolean = injectedShopIds.contains(shopId)

    /**
     * 清空已注入标记
     */
    fun clearRenderCache() {
        // Requested marks and cached DTOs stay, so hasRequestedShopId and getCachedDto answer as
        // before.
        injectedShopIds.clear()
    }

    /**
     * 清空所有状态
     */
    fun clearAllCache() {
        // The Orange config values and the configLoaded flag are left untouched.
        requestedShopIds.clear()
        results.clear()
        injectedShopIds.clear()
    }

    /**
     * 清理不在 currentShopIds 中的店铺缓存
     */
    fun cleanupOrphanCache(currentShopIds: Set<String>) {
        // 1. 清理已请求记录中，不在 currentShopIds 中的店铺
        val orphanRequested = requestedShopIds.filter { it !in currentShopIds }
        // Orphans are collected into a separate list before removal, so the set is not modified
        // while it is being iterated. For example, with requested {s1,s2,s3} and current {s2}, s1
        // and s3 are removed.
        requestedShopIds.removeAll(orphanRequested.toSet())

        // 2. 清理缓存结果中，不在 currentShopIds 中的店铺
        val orphanResults = results.keys.filter { it !in currentShopIds }
        // The filter copies the keys first, so removing them does not disturb iteration over the
        // key set.
        for (key in orphanResults) {
            results.remove(key)
        }

        // 3. 清理已注入标记中，不在 currentShopIds 中的店铺
        val orphanInjected = injectedShopIds.filter { it !in currentShopIds }
        injectedShopIds.removeAll(orphanInjected.toSet())
    }

    /**
     * 请求换货推荐数据
     */
    fun requestReplaceRecommend(
        offerIds: List<Long>,
        success: (JSONObject?) -> Unit,
        failure: (Throwable?) -> Unit,
    ) {
        if (offerIds.isEmpty()) {
            // Returns synchronously with null and sends no request.
            success(null)
            return
        }

        val mtopApi = MtopApi()
        mtopApi.API_NAME = MTOP_API
        mtopApi.VERSION = MTOP_VERSION
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = true
        val offerIdsArray = JSONArray()
        for (id in offerIds) {
            offerIdsArray.add(id)
        }
        // The Long IDs are serialized as JSON numbers, for example [101,202].
        mtopApi.put("offerIds", offerIdsArray.toJSONString())
        mtopApi.put("sceneType", SCENE_TYPE_CART)

        val netService = ServiceLocator.get(NetService::class.java) ?: run {
            // failure(null) is also used for an API error, so a non-null Throwable comes only from
            // a parse exception.
            failure(null)
            return
        }
        netService.asynConnect(
            NetRequest(mtopApi, JSONObject::class.java),
            object : NetDataListener {
                override fun onDataArrive(response: NetResult?) {
                    if (response == null || !response.isApiSuccess) {
                        failure(null)
                        return
                    }
                    try {
                        val data = response.data as? JSONObject
                        // The payload sits at data.data.data. If any level is missing, success
                        // receives null rather than failure being called.
                        val returnedData = data?.getJSONObject("data")?.getJSONObject("data")
                        success(returnedData)
                    } catch (e: Exception) {
                        // Also reached if the success callback itself throws, because that call is
                        // inside the try block.
                        failure(e)
                    }
                }

                // Progress updates are ignored.
                override fun onProgress(progress: String?, zoneIn: Int, zoneOut: Int) {}
            },
        )
    }
}
