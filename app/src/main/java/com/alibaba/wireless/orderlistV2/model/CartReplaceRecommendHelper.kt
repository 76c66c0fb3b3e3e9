/*
 * Inserts exchange-recommendation cards into a cart list held as one flat JSONArray, where each
 * shop is a run of nodes opened by a shop_top node whose bffExt.depth is 2. triggerAfterRender
 * delays a full scan. The scan first inserts results already cached in the manager, then requests
 * further shops. triggerForVisibleShops requests only shops whose header is on screen. Both
 * request paths pass results on the UI thread to applyReplacementDTO, which mutates the array in
 * place and records the shop in the manager and in insertedShopSeqs. Requested, injected and
 * result state lives in the manager; this class keeps only the pending task and the inserted shop
 * ordinals.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.runOnUiThread
import com.alibaba.wireless.util.Handler_
import json.JsonParams

/**
 * 购物车【换购推荐】插卡辅助类。
 *
 * 职责：
 * 1. [triggerReplaceRecommendForNewShops]：扫描列表，先插入已缓存的结果，再按店铺维度请求接口。
 * 2. [triggerForVisibleShops]：滚动时对可见店铺补请求。
 * 3. [applyReplacementDTO]：将结果插入 JSONArray，按需刷新列表。
 * 4. [clearCache]：清空渲染缓存。
 * 5. [clearCacheAll]：取消延迟任务并清空全部缓存。
 *
 * JSONArray 插入策略（基于原始 JSONArray 的 index 查找）：
 * - 遍历原始 JSONArray，找到目标 memberId 对应 shop_top 的 index。
 * - 从该 index 向后扫描，第一个遇到的 shop_top 标记 endIndex（下一店铺起始）。
 * - 从 endIndex 向前找第一个 tag="shop_bottom" 作为 insertIndex。
 * - 在 insertIndex 处插入换购推荐卡片节点。
 */
class CartReplaceRecommendHelper(
    val manager: CartReplaceRecommendManager,
    private val callback: Callback
) {
    /** Helper 与宿主的交互接口 */
    interface Callback {
        /** 当前渲染的 rootFields（用于 hitSimilarHTAB 判断） */
        val rootFields: JSONObject?
        /** 当前可见的 ItemModel 列表（用于可见店铺匹配判断） */
        val visibleItemModels: List<ItemModel>?
        /** 触发列表刷新（换购卡片 insert 后调用） */
        fun refreshList()
    }

    companion object {
        private const val TAG = "CartReplaceRecommendHelper"
        /**
         * Each triggerAfterRender call replaces the previous pending task, so several renders
         * within 500 ms end in one scan of the last array passed.
         */
        private const val RENDER_DELAY_MS = 500L
        // ====== JSON 操作常量 ======
        private const val FIELDS = "fields"
        private const val TAG_KEY = "tag"
        private const val CELL_TYPE_KEY = "cellType"
        private const val ID_KEY = "id"
        private const val BFF_EXT = "bffExt"
        private const val MEMBER_ID = "memberId"
        private const val OFFER_ID = "offerId"
        private const val SHOW_REPLACE_RECOMMEND = "showReplaceRecommend"
        private const val TAG_SHOP_TOP = "shop_top"
        private const val TAG_SHOP_BOTTOM = "shop_bottom"
        /** shop_top 识别：bffExt.depth == 2 */
        private const val SHOP_TOP_DEPTH = 2
        private const val CELL_TYPE_REPLACE_RECOMMEND = "carts_replace_recommend"
        private const val TAG_REPLACE_RECOMMEND = "replace_recommend"
        private const val REPLACE_RECOMMEND = "replaceRecommend"
        private const val DTO_PRICE_ADVANTAGE = "priceAdvantage"
        private const val DTO_PARAM_ADVANTAGES = "paramAdvantages"
        private const val HIT_SIMILAR_HTAB = "hitSimilarHTAB"
    }

    /** render 完成后延迟触发扫描的任务 */
    private var pendingTriggerRunnable: Runnable? = null
    /** 记录已插入换购卡的店铺序号（用于距离检测：与这些序号的距离小于 physicalInterval 时不再插卡） */
    private val insertedShopSeqs = mutableSetOf<Int>()

    /**
     * 渲染完成后延迟 [RENDER_DELAY_MS] 扫描店铺，触发换购推荐接口。
     */
    fun triggerAfterRender(array: JSONArray?) {
        // Cancelling first keeps at most one scan pending; the lambda captures this call's array,
        // so an older array is never scanned after a newer one is posted.
        cancelPendingTrigger()
        val task = Runnable { triggerReplaceRecommendForNewShops(array) }
        pendingTriggerRunnable = task
        Handler_.getHandler().postDelayed(task, RENDER_DELAY_MS)
    }

    /**
     * removeCallbacks only drops a task that has not run yet; the field is cleared either way so a
     * later cancel does nothing.
     */
    private fun cancelPendingTrigger() {
        pendingTriggerRunnable?.let {
            Handler_.getHandler().removeCallbacks(it)
            pendingTriggerRunnable = null
        }
    }

    /**
     * 清空渲染缓存（含 insertedShopSeqs）。
     * 注意：此方法不取消延迟触发任务
     */
    fun clearCache() {
        // A scan that is already posted still runs after this and can repopulate the caches.
        manager.clearRenderCache()
        insertedShopSeqs.clear()
    }

    /**
     * 取消延迟任务并清除所有缓存数据。
     */
    fun clearCacheAll() {
        cancelPendingTrigger()
        manager.clearAllCache()
        insertedShopSeqs.clear()
    }

    /**
     * 扫描列表中的店铺：先插入已缓存的换购推荐结果，再对未请求过的店铺发起请求。
     * - enableEnter=true 才触发
     * - hitSimilarHTAB=true 才启用（rootFields 判断）
     * - 单次最多请求 maxConcurrentRequests 家店铺
     */
    fun triggerReplaceRecommendForNewShops(array: JSONArray?) {
        // Every guard returns silently, so an empty array, a disabled entry or a missing
        // hitSimilarHTAB flag leaves the list and caches untouched.
        if (array == null || array.isEmpty()) return
        if (!manager.enableEnter) return
        val fields = callback.rootFields
        if (fields == null || !fields.getBooleanValue(HIT_SIMILAR_HTAB)) return
        val shops = collectShops(array)
        if (shops.isEmpty()) return

        // 清理已不在当前列表中的店铺缓存
        manager.cleanupOrphanCache(shops.map { it.shopId }.toSet())

        // 已有缓存结果的店铺直接插入，最后统一刷新
        var injected = false
        // Cached results are inserted with refreshList = false so one refresh covers all of them;
        // shops that already carry a card are skipped.
        for (shop in shops) {
            val cachedDto = manager.getCachedDto(shop.shopId)
            if (cachedDto != null && !manager.hasInjectedShopId(shop.shopId)) {
                applyReplacementDTO(cachedDto, shop.shopId, array, refreshList = false)
                injected = true
            }
        }
        if (injected) callback.refreshList()

        val maxConcurrentRequests = manager.maxConcurrentRequests
        var requestCount = 0
        for (shop in shops) {
            val shopId = shop.shopId
            val offerIds = shop.offerIds
            if (shopId.isEmpty() || offerIds.isEmpty() || manager.hasRequestedShopId(shopId)) continue
            // Only shops actually requested count toward the limit, and the method returns once it
            // is reached. For example, with a limit of 2 and five eligible shops, the first two
            // are requested and the rest wait for a later scan or the visible-shop trigger.
            if (requestCount >= maxConcurrentRequests) return
            // The shop is marked before the call, and the failure callback does nothing, so a
            // failed request is not retried by this class.
            manager.markShopRequested(shopId)
            requestCount++
            manager.requestReplaceRecommend(
                offerIds = offerIds,
                success = { dto ->
                    if (dto == null) return@requestReplaceRecommend
                    runOnUiThread {
                        // The callback may arrive after later renders; applyReplacementDTO
                        // searches the captured array again by memberId instead of relying on
                        // positions seen when the request was sent.
                        applyReplacementDTO(dto, shopId, array, refreshList = true)
                    }
                },
                failure = {}
            )
        }
    }

    /**
     * 渲染可见店铺触发接口（滚动时触发）。
     *
     * 只在用户滑动看到某店铺头时，才请求该店铺的换购推荐。
     * - enableEnter=true 才触发
     * - hitSimilarHTAB=true 才启用（rootFields 判断）
     * - 从 visibleItemModels 提取店铺头（bffExt.depth == 2）的 memberId，与 JSONArray 中各店铺匹配
     */
    fun triggerForVisibleShops(array: JSONArray?) {
        if (array == null || array.isEmpty()) return
        if (!manager.enableEnter) return
        val fields = callback.rootFields
        if (fields == null || !fields.getBooleanValue(HIT_SIMILAR_HTAB)) return
        val visibleModels = callback.visibleItemModels ?: return

        // 从用户滑动看到的可见卡片中，提取店铺头的 memberId
        val visibleShopIds = mutableSetOf<String>()
        for (model in visibleModels) {
            val data = model.data ?: continue
            // 按 "bffExt.depth" 路径逐级读取，非 Int 视为无效
            var depthNode: Any? = data
            // Each step descends one key; a node that is neither object nor array, or a missing
            // key, yields null, so depth falls back to -1.
            for (key in "bffExt.depth".split(".")) {
                depthNode = when (depthNode) {
                    is JSONObject -> depthNode[key]
                    is JSONArray -> {
                        val index = key.toIntOrNull()
                        if (index != null && index >= 0 && index < depthNode.size) depthNode[index] else null
                    }
                    else -> null
                }
            }
            // Only a value already boxed as Int matches here, whereas isShopTop converts through
            // getIntValue.
            val depth = depthNode as? Int
            if ((depth ?: -1) == SHOP_TOP_DEPTH) {
                // 按 "fields.memberId" 路径逐级读取，JSON 节点转为字符串
                var memberNode: Any? = data
                for (key in "fields.$MEMBER_ID".split(".")) {
                    memberNode = when (memberNode) {
                        is JSONObject -> memberNode[key]
                        is JSONArray -> {
                            val index = key.toIntOrNull()
                            if (index != null && index >= 0 && index < memberNode.size) memberNode[index] else null
                        }
                        else -> null
                    }
                }
                // Object or array values become their JSON text; a numeric memberId is not a
                // String, so it maps to "" and is dropped.
                val memberId = when (memberNode) {
                    is JSONObject, is JSONArray -> JSON.toJSONString(memberNode)
                    is String -> memberNode
                    else -> null
                } ?: ""
                if (memberId.isNotEmpty()) visibleShopIds.add(memberId)
            }
        }
        if (visibleShopIds.isEmpty()) return

        // 构建 memberId → shopInfo（含 offerId 列表）
        val shopMap = collectShops(array).associateBy { it.shopId }

        // Unlike the render scan, no request limit applies here; every visible shop that has not
        // been requested is requested.
        for (memberId in visibleShopIds) {
            // 已请求过的店铺不重复请求
            if (manager.hasRequestedShopId(memberId)) continue
            // Shops filtered out by collectShops (hidden by showReplaceRecommend, or with no
            // offers) are skipped without being marked, so they are checked again on later
            // scrolls.
            val shopInfo = shopMap[memberId] ?: continue
            if (shopInfo.offerIds.isEmpty()) continue

            // 接口逻辑：每家店铺只调用一次接口
            manager.markShopRequested(memberId)
            manager.requestReplaceRecommend(
                offerIds = shopInfo.offerIds,
                success = { dto ->
                    if (dto == null) return@requestReplaceRecommend
                    runOnUiThread {
                        applyReplacementDTO(dto, memberId, array, refreshList = true)
                    }
                },
                failure = {}
            )
        }
    }

    /**
     * 应用换购推荐结果：将换购推荐卡片节点插入 JSONArray（插入位置用 index），
     * 随后由 [Callback.refreshList] 触发列表刷新。
     * @param refreshList 是否立即刷新列表（批量插入时传 false，最后统一刷新）
     */
    private fun applyReplacementDTO(
        dto: JSONObject,
        memberId: String,
        array: JSONArray,
        refreshList: Boolean
    ) {
        // A DTO needs a priceAdvantage object or a non-empty paramAdvantages array; otherwise
        // nothing is stored or marked.
        if (dto.getJSONObject(DTO_PRICE_ADVANTAGE) == null && dto.getJSONArray(DTO_PARAM_ADVANTAGES).isNullOrEmpty()) return
        if (manager.hasInjectedShopId(memberId)) return

        // ====== 防重逻辑：判断当前数据包中 memberId 对应的店铺序号
        val shopIndex = shopIndexForShopId(array, memberId)
        val physicalInterval = manager.physicalInterval

        // 与已插卡店铺的序号距离小于 physicalInterval 则跳过
        if (shopIndex >= 0 && insertedShopSeqs.any { Math.abs(shopIndex - it) < physicalInterval }) return

        // 找到目标 shop_top index
        var shopTopIndex = -1
        // The first shop_top with a matching memberId wins.
        for (i in 0 until array.size) {
            val item = array.getJSONObject(i) ?: continue
            if (isShopTop(item)) {
                val fields = item.getJSONObject(FIELDS)
                if (fields?.getString(MEMBER_ID) == memberId) {
                    shopTopIndex = i
                    break
                }
            }
        }
        if (shopTopIndex < 0) return

        // 从 shopTopIndex 向后扫描，第一个 shop_top 标记 endIndex
        var endIndex = array.size
        // When the target is the last shop, endIndex stays at array.size.
        for (j in shopTopIndex + 1 until array.size) {
            val item = array.getJSONObject(j) ?: continue
            if (isShopTop(item)) {
                endIndex = j
                break
            }
        }

        // 从 endIndex 向前找第一个 shop_bottom 作为 insertIndex
        var insertIndex = endIndex
        // lastItem defaults to the final node of the shop's block, so a bffExt can be copied even
        // without a shop_bottom. Without a shop_bottom the card goes at endIndex, the end of the
        // block. Example: top at 3, next top at 8, shop_bottom at 7 gives insertion at 7, and
        // shop_bottom moves to 8.
        var lastItem: JSONObject? =
            if (shopTopIndex + 1 <= endIndex - 1) array.getJSONObject(endIndex - 1) else null
        for (k in endIndex - 1 downTo shopTopIndex + 1) {
            val item = array.getJSONObject(k) ?: continue
            if (item.getString(TAG_KEY) == TAG_SHOP_BOTTOM) {
                insertIndex = k
                lastItem = item
                break
            }
        }

        // 插入换购推荐节点（复用 lastItem 的 bffExt）
        val replacementNode = buildReplaceCardNode(memberId, dto, lastItem)
        // Inserting shifts later positions by one, which is why each call searches the array
        // again. The card's tag is not shop_top, so shop ordinals stay the same.
        array.add(insertIndex, replacementNode)
        manager.setResult(dto, memberId)
        manager.markInjected(memberId)
        // 记录插卡店铺的序号（用于距离检测）
        if (shopIndex >= 0) insertedShopSeqs.add(shopIndex)
        if (refreshList) callback.refreshList()
    }

    /**
     * 构建换购推荐卡片节点
     */
    private fun buildReplaceCardNode(
        shopId: String,
        dto: JSONObject,
        lastItem: JSONObject?
    ): JSONObject {
        // The copied bffExt is the same JSONObject instance as the neighbour's, not a copy.
        val node = JsonParams.buildObject(
            TAG_KEY, TAG_REPLACE_RECOMMEND,
            CELL_TYPE_KEY, CELL_TYPE_REPLACE_RECOMMEND
        ).apply {
            put(ID_KEY, shopId)
            put(FIELDS, JSONObject().apply {
                put(REPLACE_RECOMMEND, dto)
                put(MEMBER_ID, shopId)
            })
            if (lastItem != null) {
                lastItem.getJSONObject(BFF_EXT)?.let { put(BFF_EXT, it) }
            }
        }
        return node
    }

    // ====== 辅助方法 ======

    /** 遍历 JSONArray 收集所有有换购承接的 shop_top 店铺（向后扫描直到下一个 shop_top） */
    private fun collectShops(array: JSONArray): List<ShopInfo> {
        val list = mutableListOf<ShopInfo>()
        var currentShopId: String? = null
        var currentOfferIds = mutableListOf<Long>()
        var currentAdmit = false

        // A shop is kept only if it is admitted, has a non-empty id and has at least one offer;
        // offerIds is copied so later resets do not touch the stored list.
        fun flush() {
            if (currentAdmit && !currentShopId.isNullOrEmpty() && currentOfferIds.isNotEmpty()) {
                list.add(ShopInfo(currentShopId!!, ArrayList(currentOfferIds)))
            }
        }

        for (i in 0 until array.size) {
            val item = array.getJSONObject(i) ?: continue
            val tag = item.getString(TAG_KEY) ?: ""
            // Nodes before the first shop_top are ignored because currentShopId is still null.
            if (tag == TAG_SHOP_TOP && isShopTop(item)) {
                flush()
                val fields = item.getJSONObject(FIELDS) ?: JSONObject()
                currentShopId = fields.getString(MEMBER_ID) ?: ""
                currentAdmit = shopAdmitReplaceRecommend(item)
                currentOfferIds = mutableListOf()
                continue
            }
            if (currentAdmit && !currentShopId.isNullOrEmpty()) {
                val fields = item.getJSONObject(FIELDS)
                // getLongValue gives 0 for a missing offerId, so the positive filter drops it;
                // duplicates keep their first position.
                fields?.getLongValue(OFFER_ID)?.takeIf { it > 0 }?.let {
                    if (!currentOfferIds.contains(it)) currentOfferIds.add(it)
                }
            }
        }
        flush()
        return list
    }

    /**
     * A node with no bffExt reads as depth 0 and is not a shop header.
     */
    private fun isShopTop(item: JSONObject): Boolean {
        val tag = item.getString(TAG_KEY)
        if (tag != TAG_SHOP_TOP) return false
        val bffExt = item.getJSONObject(BFF_EXT)
        return (bffExt?.getIntValue("depth") ?: 0) == SHOP_TOP_DEPTH
    }

    /** 读取 shop_top.fields.showReplaceRecommend，为 false 或 0 时不承接换购推荐。 */
    private fun shopAdmitReplaceRecommend(shopTop: JSONObject): Boolean {
        // A missing fields object or flag means the shop admits the card.
        val fields = shopTop.getJSONObject(FIELDS) ?: return true
        val v = fields.get(SHOW_REPLACE_RECOMMEND) ?: return true
        if (v is Boolean) return v
        if (v is Number) return v.toInt() != 0
        if (v is String) {
            // "false" in any case and "0" reject; any other string, such as "no", admits.
            return !v.equals("false", ignoreCase = true) && v != "0"
        }
        return true
    }

    /**
     * 返回 shopIndex（第几家 shop_top，从 0 开始）；若 [shopId] 不属于 [array] 则 -1。
     */
    private fun shopIndexForShopId(array: JSONArray?, shopId: String): Int {
        if (array == null || array.isEmpty() || shopId.isEmpty()) return -1
        var index = -1
        for (i in 0 until array.size) {
            val item = array.getJSONObject(i) ?: continue
            if (!isShopTop(item)) continue
            // Ordinals count only nodes that pass isShopTop, the same test applyReplacementDTO
            // uses, so both see the same shop numbering.
            index += 1
            val fields = item.getJSONObject(FIELDS)
            if (fields?.getString(MEMBER_ID) == shopId) return index
        }
        return -1
    }

    data class ShopInfo(
        val shopId: String,
        val offerIds: List<Long>
    )

}
