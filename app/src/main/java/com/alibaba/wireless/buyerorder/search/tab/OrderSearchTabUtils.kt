/*
 * Turns search-tab responses into statuses and chooses which tabs to show. resolveTabId maps a
 * payload or a biz value to a tab id. validateResponse and resolveStatus classify a response as
 * content, empty or error. resolveSelection combines per-tab states into one snapshot giving the
 * visible tabs, the selected tab and the tab whose content is committed.
 */
package com.alibaba.wireless.buyerorder.search.tab

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Protocol

object OrderSearchTabUtils {
    fun resolveTabId(json: String?, biz: String?): String? {
        // A non-blank tabId in the JSON wins. Blank input, a parse failure, or a missing or blank
        // field falls back to the biz mapping, so biz "seller" with no tabId gives
        // order_search_frequent_shops and an unknown biz gives null.
        runCatching {
            json?.takeIf { it.isNotBlank() }
                ?.let { JSON.parseObject(it)?.getString("tabId") }
                ?.takeIf { it.isNotBlank() }
        }.getOrNull()?.let { return it }
        return when (biz) {
            "goods" -> "order_search_frequent_goods"
            "seller" -> "order_search_frequent_shops"
            else -> null
        }
    }

    fun resolveStatus(root: JSONObject?): OrderSearchTabStatus {
        if (root == null) return OrderSearchTabStatus.ERROR
        // Checks the root, then data, result and model, trying item before items in each; the
        // first node holding either array decides. An empty array at the root therefore gives
        // EMPTY even if a nested node has entries.
        listOf(root, root.getJSONObject("data"), root.getJSONObject("result"), root.getJSONObject("model"))
            .forEach { node ->
                val items = node?.getJSONArray("item") ?: node?.getJSONArray("items") ?: return@forEach
                return if (items.isEmpty()) OrderSearchTabStatus.EMPTY else OrderSearchTabStatus.CONTENT
            }
        // No node held either array.
        return OrderSearchTabStatus.ERROR
    }

    fun validateResponse(root: JSONObject?): Pair<OrderSearchTabStatus, String?> {
        // Checks run in order: a structural fault is reported before a server error, and an error
        // object beats an empty list. For example, items [] plus an error with code X gives ERROR
        // with X.
        val data = unwrapData(root) ?: return OrderSearchTabStatus.ERROR to "protocol_error:null_root"
        val items = data.getJSONArray("items") ?: return OrderSearchTabStatus.ERROR to "protocol_error:missing_items"
        if (items.any { it !is JSONObject }) return OrderSearchTabStatus.ERROR to "protocol_error:invalid_item"
        val error = data.getJSONObject("error")
        // An error object without a code is reported as server_error.
        if (error != null) return OrderSearchTabStatus.ERROR to (error.getString("code") ?: "server_error")
        if (items.isEmpty()) return OrderSearchTabStatus.EMPTY to null
        // Any non-empty list of items counts as content.
        return OrderSearchTabStatus.CONTENT to null
    }

    /**
     * Needs exactly one component with a dataBinding; none or several give null.
     */
    fun findDataBindingComponent(protocol: Protocol?): Pair<String, JSONObject>? {
        val components = protocol?.component ?: return null
        val binding = components.entries.filter { it.value?.template?.dataBinding != null }
        if (binding.count() != 1) return null
        val entry = binding.first()
        return entry.value?.template?.dataBinding?.let { entry.key to it }
    }

    fun isFrequentTab(tabId: String?): Boolean =
        tabId == "order_search_frequent_goods" || tabId == "order_search_frequent_shops"

    fun resolveSelection(
        preferredTabId: String?,
        fallbackTabId: String?,
        states: List<OrderSearchTabState>,
    ): OrderSearchRenderSnapshot {
        // Only CONTENT tabs can be shown or selected. A preferred id without content is skipped,
        // so if the preferred goods tab is loading and the fallback shops tab has content, shops
        // is selected.
        val contentStates = states.filter { it.status == OrderSearchTabStatus.CONTENT }
        val selected = when {
            preferredTabId != null && contentStates.any { it.tabId == preferredTabId } -> preferredTabId
            fallbackTabId != null && contentStates.any { it.tabId == fallbackTabId } -> fallbackTabId
            else -> contentStates.firstOrNull()?.tabId
        }
        // The selected frequent-shops tab is committed only when it has data newer than its last request.
        val commitState = contentStates.firstOrNull {
            it.tabId == selected &&
                it.tabId == FREQUENT_SHOP_TAB_ID &&
                it.data != null &&
                it.requestTime < it.timestamp
        }
        return OrderSearchRenderSnapshot(
            visibleTabIds = contentStates.map { it.tabId },
            selectedTabId = selected,
            tabBarVisible = contentStates.isNotEmpty(),
            containerVisible = contentStates.isNotEmpty(),
            contentCommitTabId = commitState?.tabId,
        )
    }

    /**
     * Uses the nested data object when present, otherwise treats the root itself as the data.
     */
    fun unwrapData(root: JSONObject?): JSONObject? = root?.getJSONObject("data") ?: root

    private const val FREQUENT_SHOP_TAB_ID = "order_search_frequent_shops"
}
