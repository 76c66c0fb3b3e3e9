/*
 * Adds contract pricing to cart rows held as fastjson JSON. Each row tagged "item" whose SKU
 * appears in a cached contract record for its offer gets contract fields. triggerAfterRender
 * debounces a call to triggerContractForNewOffers. That method merges what the manager already
 * caches, then asks the manager only for offer ids not yet requested. It merges again when the
 * response arrives. A generation number captured before the request makes late responses from an
 * older generation be ignored.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.runOnMainThread
import com.alibaba.wireless.util.Handler_

/**
 * Cart-specific contract helper.
 * Handles contract matching against SKU repurchases, flag injection,
 * generation-aware request tracking, and render delay.
 */
class CartContractHelper(
    val manager: CartContractManager,
    private val callback: Callback
) {
    /**
     * Host supplies the live row array and repaints after fields change in place.
     */
    interface Callback {
        fun getItems(): JSONArray?
        fun refreshList()
    }

    /**
     * The only scheduled trigger; keeping it lets a newer trigger or a cache clear cancel it
     * before it runs.
     */
    private var pendingTriggerRunnable: Runnable? = null

    companion object {
        private const val RENDER_DELAY_MS = 500L

        private const val TAG_KEY = "tag"
        private const val TAG_ITEM = "item"
        private const val FIELDS = "fields"
        private const val OFFER_ID = "offerId"
        private const val SKU_ID = "skuId"
        private const val FIELD_HAS_CONTRACT = "hasContract"
        private const val FIELD_CONTRACT_PRICE = "contractPrice"
        private const val FIELD_CONTRACT_ID = "contractId"
        private const val FIELD_CONTRACT_SKU_REPURCHASES = "contractSkuRepurchases"
    }

    /**
     * Removes the runnable from the handler returned by Handler_.b() and forgets it; does nothing
     * when none is pending.
     */
    private fun cancelPendingTrigger() {
        pendingTriggerRunnable?.let {
            Handler_.b().removeCallbacks(it)
            pendingTriggerRunnable = null
        }
    }

    /**
     * Mutates rows in place and returns true if any row received contract fields. Rows already
     * flagged are not cleared here, so stale flags persist unless clearContractFields runs first.
     */
    private fun mergeContractData(items: JSONArray): Boolean {
        var applied = false
        val itemCount = items.size
        for (i in 0 until itemCount) {
            val item = items.getJSONObject(i) ?: continue
            if (TAG_ITEM != item.getString(TAG_KEY)) continue
            val fields = item.getJSONObject(FIELDS) ?: continue
            val offerId = fields.getString(OFFER_ID)?.takeIf { it.isNotEmpty() } ?: continue
            val dto = manager.getCachedDto(offerId) ?: continue
            // The row's SKU id must match a skuId inside the offer's skuRepurchases, not just the
            // offer id.
            val rowSkuId = fields.getString(SKU_ID)?.takeIf { it.isNotEmpty() } ?: continue

            val matchedRepurchase = findMatchedSku(dto, rowSkuId)
            if (matchedRepurchase != null) {
                val contractPrice = extractContractPrice(matchedRepurchase)
                val contractId = dto.getString(FIELD_CONTRACT_ID)
                // Only whole-number strings above zero pass. "120" applies, while "0", "" and
                // "12.5" leave the row unchanged.
                val priceValue = contractPrice.toLongOrNull()
                if (priceValue != null && priceValue > 0L) {
                    fields[FIELD_HAS_CONTRACT] = true
                    fields[FIELD_CONTRACT_PRICE] = contractPrice
                    if (contractId != null) fields[FIELD_CONTRACT_ID] = contractId
                    dto.getJSONArray("skuRepurchases")?.let {
                        fields[FIELD_CONTRACT_SKU_REPURCHASES] = it
                    }
                    applied = true
                }
            }
        }
        return applied
    }

    /**
     * Debounces triggers: three calls within 500 ms run the check once, with the last call's
     * items.
     */
    fun triggerAfterRender(items: JSONArray?) {
        if (!manager.isContractEnabled) return
        cancelPendingTrigger()
        val runnable = Runnable { triggerContractForNewOffers(items) }
        pendingTriggerRunnable = runnable
        Handler_.b().postDelayed(runnable, RENDER_DELAY_MS)
    }

    private fun clearContractFields(items: JSONArray) {
        val itemCount = items.size
        for (i in 0 until itemCount) {
            val item = items.getJSONObject(i) ?: continue
            if (TAG_ITEM != item.getString(TAG_KEY)) continue
            item.getJSONObject(FIELDS)?.let { fields ->
                fields.remove(FIELD_HAS_CONTRACT)
                fields.remove(FIELD_CONTRACT_PRICE)
                fields.remove(FIELD_CONTRACT_ID)
                fields.remove(FIELD_CONTRACT_SKU_REPURCHASES)
            }
        }
    }

    /**
     * Returns early on null, empty or tag-less input, or when contracts are disabled. Otherwise
     * rows are updated from cache immediately and from the network later.
     */
    fun triggerContractForNewOffers(items: JSONArray?) {
        if (items == null || items.isEmpty()) return
        if (!manager.isContractEnabled) return

        val currentOfferIds = collectOfferIds(items)
        if (currentOfferIds.isEmpty()) return

        // Computed before merging, because the ids that still need a request depend only on the
        // manager's requested set.
        val uninvokedIds = currentOfferIds.filter { !manager.hasRequestedOfferId(it) }

        val merged = mergeContractData(items)
        if (merged) callback.refreshList()

        if (uninvokedIds.isEmpty()) return

        // Marking before the request keeps an overlapping trigger from requesting the same ids
        // twice.
        manager.markOfferIdsRequested(uninvokedIds)
        // Captured now so the callback can compare it with the generation current when the
        // response arrives.
        val generation = manager.currentGeneration

        manager.requestContractWithOfferIds(
            uninvokedIds,
            { dtoMap ->
                runOnMainThread {
                    // Ignore responses from an outdated request generation
                    if (manager.currentGeneration != generation) return@runOnMainThread
                    // Writes the response into the manager's cache for these ids; the second merge
                    // then reads it back into the rows.
                    manager.applyResponseData(dtoMap, uninvokedIds.toSet())
                    if (mergeContractData(items)) {
                        callback.refreshList()
                    }
                }
            },
            {
                runOnMainThread {
                    // Unmarking lets a later trigger request these ids again after a failure.
                    manager.unmarkOfferIdsRequested(uninvokedIds)
                }
            }
        )
    }

    /**
     * Clearing first drops flags from rows whose contract no longer matches the cache. It does not
     * call refreshList, so the caller must repaint.
     */
    fun reapplyContractFromCache() {
        if (!manager.isContractEnabled) return
        val items = callback.getItems() ?: return
        clearContractFields(items)
        mergeContractData(items)
    }

    /**
     * Cancels the pending trigger first, so a queued run cannot fill the rows again after the
     * cache is emptied.
     */
    fun clearContractCacheAll() {
        cancelPendingTrigger()
        manager.clearAllCache()
    }

    /**
     * Returns the first entry whose skuId equals rowSkuId. A missing array or a parse exception
     * yields null.
     */
    private fun findMatchedSku(dto: JSONObject, rowSkuId: String): JSONObject? {
        try {
            val skuRepurchases = dto.getJSONArray("skuRepurchases")
            if (skuRepurchases != null) {
                for (i in 0 until skuRepurchases.size) {
                    val sku = skuRepurchases.getJSONObject(i) ?: continue
                    if (rowSkuId == sku.getString(SKU_ID)) return sku
                }
            }
        } catch (_: Exception) {}
        return null
    }

    /**
     * Reads only the first price range. It returns "" when ranges are absent or empty, or reading
     * throws; mergeContractData then rejects the row.
     */
    private fun extractContractPrice(skuRepurchase: JSONObject): String {
        try {
            val priceRanges = skuRepurchase.getJSONArray("priceRanges")
            if (priceRanges != null && priceRanges.isNotEmpty()) {
                val firstRange = priceRanges.getJSONObject(0) ?: return ""
                return firstRange.getString("price") ?: ""
            }
        } catch (_: Exception) {}
        return ""
    }

    /**
     * Keeps first-seen order without duplicates: rows with offer ids A, B, A give [A, B].
     */
    private fun collectOfferIds(items: JSONArray): List<String> {
        val ids = ArrayList<String>()
        val added = LinkedHashSet<String>()
        val itemCount = items.size
        for (i in 0 until itemCount) {
            val item = items.getJSONObject(i) ?: continue
            if (TAG_ITEM != item.getString(TAG_KEY)) continue
            val fields = item.getJSONObject(FIELDS) ?: continue
            val offerId = fields.getString(OFFER_ID)
            if (offerId != null && offerId.isNotEmpty() && added.add(offerId)) {
                ids.add(offerId)
            }
        }
        return ids
    }
}
