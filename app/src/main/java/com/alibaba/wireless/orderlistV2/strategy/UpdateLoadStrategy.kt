/*
 * Merges an async cart refresh response into the Ultron data already held by the view model,
 * instead of rebuilding the page. The response is a JSON map keyed by component id, and getByPath
 * looks up each component's new JSON by that id. mergeData first flags expanded SKU items in the
 * response, then replaces the root data, selected cart ids, summary, bottom bar and each item's
 * data in place. updateUI then redraws the item list, but only once the operate dispatcher reports
 * it is done.
 */
package com.alibaba.wireless.orderlistV2.strategy

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.utils.MakeUpOrderCache
import com.alibaba.wireless.orderlistV2.getShopCartId
import com.alibaba.wireless.orderlistV2.getUltronId
import com.alibaba.wireless.orderlistV2.hasNone
import com.alibaba.wireless.orderlistV2.updateItemModelData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.model.UltronData
import com.alibaba.wireless.orderlistV2.track.ShopCartMonitor
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment

/**
 * Resolves a dot-separated path through nested JSONObject keys and JSONArray indices.
 * Returns null when a segment cannot be followed or the result is not of type [T].
 */
private inline fun <reified T> Any?.getByPath(path: String): T? {
    var current: Any? = this
    for (key in path.split(".")) {
        current = when (current) {
            is JSONObject -> current[key]
            is JSONArray -> {
                val index = key.toIntOrNull()
                // An index that is out of range or not a number ends the walk with null instead of
                // throwing.
                if (index != null && index >= 0 && index < current.size) current[index] else return null
            }
            else -> return null
        }
    }
    // This is true when T accepts a String; an object or array result is then returned as JSON
    // text, so a path like "a.0" on {"a":[{"b":1}]} gives "{\"b\":1}".
    if ("" is T) {
        if (current is JSONObject) return JSONObject.toJSONString(current) as T
        if (current is JSONArray) return JSONArray.toJSONString(current) as T
    }
    return current as? T
}

class UpdateLoadStrategy : AbstractLoadStrategy() {
    override val apiName: String get() {
        return "mtop.1688.buycenter.mtoppurchaseastoreservice.async"
    }

    override val requestType: String get() {
        return "async"
    }

    override fun mergeData(data: NetResult, dataModel: ShopCartViewModel): Any? {
        ShopCartMonitor.commitAfterMtop(data, apiName)
        (data.data as? ShopCartUltronAsyncRawResponseData)?.data?.realData?.let { rawData ->
            val rawUltronData = dataModel.ultronLiveData.value ?: return null
            if (hasNone(rawUltronData.itemModelList, rawUltronData.data, rawData.data)) return null

            val rootId = rawUltronData.rootId

            // The expand flags are written into the response JSON before the item merge below
            // reads it, so merged items carry them.
            mergeExpandData(rawUltronData, rawData)

            // The old root data is passed here before the next block overwrites it, so this call
            // must stay first.
            updateEditStatus(rawUltronData.data, rawData.data.getByPath<JSONObject>(rootId))
            rawData.data.getByPath<JSONObject>(rootId)?.let {
                rawUltronData.data = it
                dataModel.mergeAsyncLoadCache(rootId, it)
            }

            // Selected ids are stored both as request params and, as strings, in the cache before
            // render params are reloaded.
            rawData.rootFields?.getByPath<JSONArray>("selectedCartIds")?.let {
                dataModel.requestParams.selectedCartIds = it
                MakeUpOrderCache.saveSelectedCartIds(it.map { obj -> obj.toString() })
                dataModel.view.reloadRenderParams()
            }

            rawData.summaryData?.let {
                rawUltronData.summary = it
            }

            rawUltronData.bottomModel?.let { bottomModel ->
                val ultronId = bottomModel.getUltronId()
                rawData.data.getByPath<JSONObject>(ultronId)?.let {
                    // A bottom component with no errorMessage key clears SKUs that were earlier
                    // marked as failed.
                    if (!it.containsKey("errorMessage")) {
                        ((dataModel.view as? BaseShopCartTabFragment)?.clearErrorSku())
                    }
                    updateItemModelData(bottomModel, it, dataModel, ultronId)
                }
            }

            rawUltronData.itemModelList!!.forEach { item ->
                when {
                    // Items with null data are skipped; every other item is looked up by its own
                    // shop cart id.
                    item.data != null -> {
                        val shopCartId = item.data.getShopCartId()
                        rawData.data.getByPath<JSONObject>(shopCartId)?.let { newData ->
                            updateItemModelData(item, newData, dataModel, shopCartId)
                        }
                    }
                }
            }
        }

        // The result is always null, because the merge works by changing the model in place.
        return null
    }

    private fun mergeExpandData(rawUltronData: UltronData, rawData: ShopCartUltronAsyncResponseData) {
        rawUltronData.skuList?.run {
            if (this.isNotEmpty()) {
                this.forEach { sku ->
                    rawData.data.getByPath<JSONObject>(sku.itemId)?.let { itemData ->
                        if (itemData["tag"] == "item") {
                            itemData.getJSONObject("fields")?.put("expandStatus", true)
                        }
                    }
                }
            }
        }
    }

    override fun updateUI(result: Any?, dataModel: ShopCartViewModel, isAsyncLoad: Boolean) {
        super.updateUI(result, dataModel, isAsyncLoad)
        if (dataModel.operateDispatcher.isDone()) {
            dataModel.view.refreshItems()
        }
    }
}
