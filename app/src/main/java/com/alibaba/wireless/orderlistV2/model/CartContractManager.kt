/*
 * Tracks which offer IDs have been queried for repurchase contracts, holds the contract DTO
 * returned for each offer, and sends the batch query through the mtop network service. The success
 * map that requestContractWithOfferIds delivers fits applyResponseData, which also drops entries
 * for requested offers that came back without data. clearAllCache bumps a generation counter.
 * Every network callback compares that counter with the value captured when the request was sent,
 * so replies to requests started before a clear reach neither success nor failure. Only the
 * generation field is volatile; the set and map are plain mutable collections.
 */
package com.alibaba.wireless.orderlistV2.model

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
 * 购物车复购合同数据管理器
 *
 * 管理复购合同的请求、缓存与状态判定。
 */
class CartContractManager {

    companion object {
        private const val ORANGE_GROUP = "cart_contract_repurchase"
        private const val ORANGE_KEY_ENABLED = "enabled"
        /**
         * Used only when reading the Orange value throws; a missing key falls back to the literal
         * "false" instead.
         */
        private const val DEFAULT_ENABLED = false

        /** 复购合同接口 API 名 */
        const val MTOP_API = "mtop.1688.tradecenter.contract.repurchase.querylist"

        /** 复购合同接口版本 */
        const val MTOP_VERSION = "1.0"

        /**
         * Of these response keys, this class itself reads RESP_RESULT and RESP_OFFER_ID when
         * parsing.
         */
        const val RESP_RESULT = "result"
        const val RESP_OFFER_ID = "offerId"
        const val RESP_CONTRACT_ID = "contractId"
        const val RESP_PRICE = "price"
        const val RESP_PRICE_RANGES = "priceRanges"
        const val RESP_SKU_REPURCHASES = "skuRepurchases"
    }

    /** 已请求过的商品 ID 集合 */
    private val requestedOfferIds = mutableSetOf<String>()

    /** 合同映射结果（offerId -> DTO） */
    private val results = mutableMapOf<String, JSONObject>()

    /** 当前缓存代次号，用于丢弃过期的请求回调 */
    @Volatile
    private var generation: Int = 0

    /**
     * 当前缓存代次号
     */
    val currentGeneration: Int get() = generation

    /**
     * 检查 offerId 是否已请求过
     */
    fun hasRequestedOfferId(offerId: String): Boolean =
        offerId.isNotEmpty() && requestedOfferIds.contains(offerId)

    /**
     * 标记多个 offerId 为已请求
     */
    fun markOfferIdsRequested(offerIds: Collection<String>) {
        for (id in offerIds) {
            // Empty IDs are never stored, which matches hasRequestedOfferId returning false for an
            // empty ID.
            if (id.isNotEmpty()) {
                requestedOfferIds.add(id)
            }
        }
    }

    /**
     * 取消标记
     */
    fun unmarkOfferIdsRequested(offerIds: Collection<String>) {
        for (id in offerIds) {
            // No empty check is needed here; removing an ID that is not in the set does nothing.
            requestedOfferIds.remove(id)
        }
    }

    /**
     * 应用接口响应数据，增量更新已有缓存
     */
    fun applyResponseData(dtoMap: Map<String, JSONObject>, requestedOfferIds: Set<String>) {
        // Response entries overwrite cached ones, and entries for offers outside the requested set
        // are kept as well.
        for ((offerId, dto) in dtoMap) {
            results[offerId] = dto
        }
        // 请求的但响应中无数据的 offerId，移除旧缓存
        for (offerId in requestedOfferIds) {
            // The requestedOfferIds parameter shadows the field of the same name, so this loop
            // reads the caller's set. For example, if A and B were requested and only A returned,
            // A is replaced and B's old DTO is removed.
            if (!dtoMap.containsKey(offerId)) {
                results.remove(offerId)
            }
        }
    }

    /**
     * 清空全部缓存
     */
    fun clearAllCache() {
        // Incremented before the collections are cleared, so any in-flight callback holding the
        // old value returns early.
        generation++
        requestedOfferIds.clear()
        results.clear()
    }

    /**
     * 获取单条合同缓存 DTO
     */
    fun getCachedDto(offerId: String): JSONObject? = results[offerId]

    /**
     * 总开关：是否启用购物车复购合同能力（Orange 下发）
     */
    val isContractEnabled: Boolean
        get() = try {
            val raw = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, ORANGE_KEY_ENABLED, "false")
            // The Orange value is re-read on every access. The match ignores case, so "TRUE"
            // enables the feature and any other string disables it.
            raw.equals("true", ignoreCase = true)
        } catch (e: Exception) {
            DEFAULT_ENABLED
        }

    /**
     * 请求复购合同
     *
     * @param offerIds 待查询的商品 offerId 列表
     * @param success 成功回调（携带本次请求解析出的合同 DTO 映射，可能为空 Map）
     * @param failure 失败回调
     */
    fun requestContractWithOfferIds(
        offerIds: List<String>,
        success: (Map<String, JSONObject>) -> Unit,
        failure: () -> Unit,
    ) {
        // Returns synchronously with an empty map and sends no request.
        if (offerIds.isEmpty()) {
            success(emptyMap())
            return
        }
        // Captured before the request goes out. A later clearAllCache makes it differ from
        // generation.
        val requestGen = generation

        val mtopApi = MtopApi()
        mtopApi.API_NAME = MTOP_API
        mtopApi.VERSION = MTOP_VERSION
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = true

        val offerIdsJson = JSONArray()
        for (id in offerIds) {
            offerIdsJson.add(id)
        }
        // The IDs are sent as one JSON array string, for example ["1","2"].
        mtopApi.put("offerIds", offerIdsJson.toJSONString())

        val netService = ServiceLocator.get(NetService::class.java) ?: run {
            // Without a NetService, failure is called synchronously on the calling thread.
            failure()
            return
        }
        netService.asynConnect(
            NetRequest(mtopApi, JSONObject::class.java),
            object : NetDataListener {
                override fun onDataArrive(response: NetResult?) {
                    // 缓存已被清空过，丢弃本次回调
                    if (requestGen != generation) {
                        return
                    }
                    if (response == null || !response.isApiSuccess) {
                        failure()
                        return
                    }
                    try {
                        val map = LinkedHashMap<String, JSONObject>()
                        val data = response.data as? JSONObject
                        // The contract list sits at data.data.result in the response. If any level
                        // is missing, the result is an empty success map.
                        val result = data?.getJSONObject("data")?.getJSONArray(RESP_RESULT)
                        if (result != null && !result.isEmpty()) {
                            for (i in 0 until result.size) {
                                // Non-object items and items without an offerId are skipped. For a
                                // duplicate offerId, the later item replaces the earlier one.
                                val item = result.getJSONObject(i) ?: continue
                                val offerId = item.getString(RESP_OFFER_ID)
                                if (!offerId.isNullOrEmpty()) {
                                    map[offerId] = item
                                }
                            }
                        }
                        // Checked again after parsing, in case a clear happened while the list was
                        // being built.
                        if (requestGen != generation) {
                            return
                        }
                        success(map)
                    } catch (e: Exception) {
                        // Also reached if the success callback itself throws, because that call is
                        // inside the try block.
                        failure()
                    }
                }

                override fun onProgress(progress: String?, zoneIn: Int, zoneOut: Int) {}
            },
        )
    }
}
