/*
 * Turns a shopping-cart "async" network response into updates on the live cart model, then
 * refreshes the whole list in the view. Before the request, beforeLoad adds an excludeTags
 * parameter that depends on how many items are already shown, and switches the loading indicator
 * on. mergeData then writes the bottom bar, summary, data map, selected cart ids and item cache
 * into the model's current ultron data. It returns the component data and bottom bar as a pair,
 * which updateUI unpacks to call refreshAllData and refreshTabCount.
 */
package com.alibaba.wireless.orderlistV2.strategy

import app.order2.TabCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.collectItemObjects
import com.alibaba.wireless.orderlistV2.getItemKey
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.mergeItemCache
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import tracking.ApiTrackHelper

/**
 * 全量加载策略实现
 * - 请求类型: async
 * - excludeTags根据itemList size判断
 * - 加载指示器: onLoading
 */
open class RefreshAllLoadStrategy : AbstractLoadStrategy() {

    final override val requestType: String get() {
        return "async"
    }

    final override val apiName: String get() {
        return "mtop.alibaba.cbu.app.shoppingcart.async"
    }

    final override fun beforeLoad(
        params: MutableMap<String, String>,
        requestData: ShopCartUltronAsyncRequestData,
        dataModel: ShopCartViewModel
    ) {
        super.beforeLoad(params, requestData, dataModel)
        // 全量加载特有的参数处理
        val itemListSize = dataModel.ultronLiveData.value?.itemModelList?.size ?: 0
        // The value depends on the item count taken from the current ultron data, or 0 when that
        // data or its list is null. For example, 0 or 1 items pick the first branch, while 3 items
        // send "empty".
        val excludeTags = if (itemListSize <= 1) "" else "empty"
        params["excludeTags"] = excludeTags
        dataModel.view.onLoading(true)
    }

    final override fun mergeData(
        data: NetResult,
        dataModel: ShopCartViewModel
    ): Any? {
        logError(
            dataModel.purchaseType,
            "RefreshAllLoadStrategy",
            "mergeData"
        )

        // 触发API跟踪
        ApiTrackHelper.track(data, apiName)

        // The safe cast yields null for a payload of any other type, so a wrong or missing payload
        // ends the merge with null, just like a response without data.
        val rawResponse: ShopCartUltronAsyncRawResponseData? = data.data as? ShopCartUltronAsyncRawResponseData
        val responseData = rawResponse?.data
        if (responseData == null) {
            return null
        }

        // When the model holds no ultron data yet, there is nothing to merge into, so the response
        // is dropped and null is returned.
        val currentUltronData = dataModel.ultronLiveData.value ?: return null

        // bottom_bar_000000 -> bottomModel
        responseData.bottom_bar_000000?.let { fieldValue ->
            currentUltronData.bottomModel?.let { model ->
                // 清理错误 SKU（如果没有 errorMessage）
                if (!fieldValue.containsKey("errorMessage") && dataModel.view is BaseShopCartTabFragment) {
                    (dataModel.view as BaseShopCartTabFragment).clearErrorSku()
                }

                // 获取树状结构字段值
                val fieldPath = "fields"
                // Walks the dotted path one segment at a time. A JSONObject is read by key, and a
                // JSONArray only by an in-range numeric index; anything else gives null. Here the
                // path "fields" has a single segment, so the result is the bottom bar's "fields"
                // entry, or null if it is absent.
                val fields = fieldPath.split(".").fold(fieldValue as Any?) { obj, key ->
                    when (obj) {
                        is JSONObject -> obj[key]
                        is JSONArray -> key.toIntOrNull()?.takeIf { index -> index >= 0 && index < obj.size }?.let { index -> obj[index] }
                        else -> null
                    }
                }
                val finalValue = when {
                    ("" as Any) is JSONObject && fields is JSONObject -> JSON.toJSONString(fields) as JSONObject
                    ("" as Any) is JSONObject && fields is JSONArray -> JSON.toJSONString(fields) as JSONObject
                    else -> fields
                }

                // A JSONObject taken out of a fastjson object is the stored entry itself, so the
                // margin is written into the bottom bar's own fields before the bottom bar is
                // merged into the item cache below.
                finalValue?.let { fieldValue ->
                    (fieldValue as? JSONObject)?.put("bottomBarMargin", OrderMainFragment.bottomBarMargin)
                }

                // 使用合并后的数据合并缓存
                mergeItemCache(model, fieldValue, dataModel, getItemKey(model))
            }
        }

        // summary_000000 -> summary
        responseData.summary_000000?.let { summary ->
            currentUltronData.summary = summary
        }

        // 更新编辑状态
        updateEditStatus(currentUltronData.data, responseData.rootData)

        // 处理 data
        responseData.data?.let { jsonDataMap ->
            currentUltronData.data?.putAll(jsonDataMap)
        }

        // 处理 rootFields 和更新 selectedCartIds
        responseData.rootFields?.let { rootField ->
            val fieldPath = "selectedCartIds"
            // Uses the same path walk as for the bottom bar. The single segment fetches
            // rootFields["selectedCartIds"], and a missing key or a non-container gives null.
            val fields = fieldPath.split(".").fold(rootField as Any?) { obj, key ->
                when (obj) {
                    is JSONObject -> obj[key]
                    is JSONArray -> key.toIntOrNull()?.takeIf { index -> index >= 0 && index < obj.size }?.let { index -> obj[index] }
                    else -> null
                }
            }
            val finalRootField = when {
                ("" as Any) is JSONArray && fields is JSONObject -> JSON.toJSONString(fields) as JSONArray
                ("" as Any) is JSONArray && fields is JSONArray -> JSON.toJSONString(fields) as JSONArray
                else -> fields
            }

            // 更新选中的商品 ID 列表并同步到 TabCache
            fun updateSelectedCartIds(selectedCartIds: JSONArray?) {
                // A null argument is stored as a new empty array, so requestParams never holds
                // null. TabCache is only written when a list is actually present.
                dataModel.requestParams.selectedCartIds = selectedCartIds ?: JSONArray()
                // 将新选中的商品ID同步到 TabCache
                if (selectedCartIds != null) {
                    // Each id is stored as its toString form. For example, numeric ids 12 and 34
                    // become the strings "12" and "34" in the cache.
                    val itemIds = selectedCartIds.map { it.toString() }
                    TabCache.INSTANCE.setItems(ArrayList(itemIds))
                }
            }

            // 调用更新函数
            if (finalRootField is JSONArray) {
                // This is the only call, and it passes a non-null array. A missing or non-array
                // selectedCartIds therefore leaves both requestParams and TabCache as they were.
                updateSelectedCartIds(finalRootField)
            }
        }

        // 处理 componentData（提取 items 数组）
        val componentData = responseData.componentData
        val itemsField = componentData?.get("items")
        val items = when (itemsField) {
            is JSONArray -> itemsField
            else -> null
        }

        // 处理 items
        if (items != null) {
            // Null entries are skipped. Each remaining entry is keyed by buildItemKey and merged
            // into the view model's async cache before collectItemObjects sees the whole array.
            items.asSequence().filterNotNull().forEach { itemObj ->
                val item = itemObj as JSONObject
                val cacheKey = buildItemKey(item)
                // 对新加载的数据进行缓存同步
                dataModel.mergeAsyncLoadCache(cacheKey, item)
            }

            collectItemObjects(items)
        }

        // 返回 componentData 和 bottom_bar_000000
        val componentDataField = responseData.componentData
        val bottomBarField = responseData.bottom_bar_000000

        // Both values are read straight from the response, so either may be null. updateUI expects
        // exactly this pair shape.
        return Pair(componentDataField, bottomBarField)
    }

    override fun updateUI(
        mergeResult: Any?,
        dataModel: ShopCartViewModel,
        isEmpty: Boolean
    ) {
        super.updateUI(mergeResult, dataModel, isEmpty)
        // An empty result returns early, so refreshTabCount is not reached in this case.
        if (isEmpty) {
            dataModel.view.refreshItemsEmpty()
            return
        }
        val pair = mergeResult as? Pair<*, *>
        if (pair != null) {
            // Without a JSONObject in first position, the method returns here, which skips both
            // refreshAllData and the tab count refresh. A bottom bar that is not an object is
            // passed on as null.
            val componentData = pair.first as? JSONObject ?: return
            val bottomBarData = pair.second as? JSONObject

            // 全量加载使用 refreshAllData
            dataModel.view.refreshAllData(componentData, bottomBarData)
        }
        // 刷新 tab 数量
        dataModel.view.refreshTabCount()
    }
}
