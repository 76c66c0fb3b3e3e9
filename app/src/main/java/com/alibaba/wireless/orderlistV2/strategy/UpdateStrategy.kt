/*
 * Merges an asynchronous partial cart response into the ultron data already held by the view
 * model, then refreshes the UI. mergeData checks the tracked result and stops if the response, the
 * live data or a required list is missing. Otherwise it expands SKU nodes, replaces the root data,
 * applies server-selected cart ids, the summary and the bottom model, and merges each item.
 * Finally it applies extra tags to the merged item data. afterLoad and updateUI add an event post
 * and an empty-state refresh on top of the base behaviour.
 */
package com.alibaba.wireless.orderlistV2.strategy

import app.order2.TabCache
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlistV2.applyExtraTags
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.getItemKey
import com.alibaba.wireless.orderlistV2.hasNullElement
import com.alibaba.wireless.orderlistV2.mergeItemCache
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import com.alibaba.wireless.orderlistV2.ui.fragment.IShopCartCyberTabFragment
import de.greenrobot.event.EventBus
import app.cart.event.PlusCardStub
import app.tracking2.ResultChecker
import com.alibaba.wireless.orderlistV2.getNodeByKey

class UpdateStrategy : AbstractLoadStrategy() {

    override val apiName: String get() {
        return "mtop.1688.buycenter.mtoppurchaseastoreservice.async"
    }

    override val requestType: String get() {
        return "async"
    }
    
    override fun afterLoad(model: ShopCartViewModel, result: NetResult) {
        super.afterLoad(model, result)
        // Posted only after the base afterLoad has finished.
        EventBus.getDefault().post(PlusCardStub())
    }

    override fun mergeData(result: NetResult, model: ShopCartViewModel): Any? {

        ResultChecker.apiTrack(result, apiName)
        val response = result.data as? ShopCartUltronAsyncRawResponseData
        val rawData = response?.data?.realData ?: return null
        val ultronData = model.ultronLiveData.value ?: return null
        // A null among the item list, the current data or the response data aborts the merge and
        // leaves the model unchanged.
        if (hasNullElement(ultronData.itemModelList, ultronData.data, rawData.data)) return null
        val rootId = ultronData.rootId

        //虚拟arguments中数据，让所有sku都展开
        kotlin.run {
            val argumentData = rawData.data
            ultronData.skuList?.forEach { ability ->
                val itemId = ability.itemId
                // Only nodes tagged "item" get expandStatus true in their fields object; other
                // nodes and missing fields are skipped.
                val fields: JSONObject? = getNodeByKey<JSONObject>(argumentData, itemId)
                if (fields != null && fields["tag"] == "item") {
                    val jsonObject: JSONObject? = fields.getJSONObject("fields")
                    jsonObject?.run { put("expandStatus", true) }
                }
            }
        }

        // Runs before the root replacement below, so ultronData.data is still the old root when
        // compared with the new node.
        updateEditStatus(ultronData.data, getNodeByKey<JSONObject>(rawData.data, rootId))

        kotlin.run {
            val newValues = getNodeByKey<JSONObject>(rawData.data, rootId)
            newValues?.let {
                // When the response has no root node, the old data and cache stay as they are.
                ultronData.data = it
                model.mergeAsyncLoadCache(rootId, it)
            }
        }

        //服务端圈选rootId
        kotlin.run {
            // return@run skips only this block when the ids are absent, and the rest of the merge
            // continues.
            val selectedCartIds = getNodeByKey<JSONArray>(rawData.rootFields, "selectedCartIds")
                ?: return@run
            model.requestParams.selectedCartIds = selectedCartIds
            // Each id is stringified, so a numeric 123 becomes "123" in TabCache.
            val selectIds = selectedCartIds.map(Any::toString).toList()
            TabCache.INSTANCE.setItems(ArrayList(selectIds))
            model.view.reloadRenderParams(false)

        }

        //底部文案更新
        rawData.summaryData?.apply { ultronData.summary = this }

        //更新底部信息
        ultronData.bottomModel?.let { bottomData ->

            val modelPath = getItemKey(bottomData)
            // A bottom model with no matching node in the response is left unmerged.
            getNodeByKey<JSONObject>(rawData.data, modelPath)?.let { source ->

                if (!source.containsKey("errorMessage")) {  //只有在错误信息不存在时需要清除
                    (model.view as? BaseShopCartTabFragment)?.clearErrorSku()
                }

                mergeItemCache(bottomData, source, model, modelPath)
            }
        }

        //更新数据
        ultronData.itemModelList?.run {

            forEach {

                // Items without data, or without a matching node in the response, keep their
                // current cache.
                val jsonData = it.data ?: return@forEach
                val modelPath = buildItemKey(jsonData)
                val source = getNodeByKey<JSONObject>(rawData.data, modelPath)
                    ?: return@forEach

                mergeItemCache(it, source, model, modelPath)
            }
        } ?: return null

        kotlin.run {

            val finalArguments = ultronData.itemModelList!!
                .map { it: ItemModel ->
                    val modelKey = getItemKey(it)
                    // The diffed model from diffItemModelMap wins over the item's own data, and
                    // nulls are dropped before tagging.
                    model.diffItemModelMap[modelKey] ?: it.data
                }
                .filterNotNull()

            applyExtraTags(
                ArrayList(finalArguments)
            )
        }

        // Every path returns null, so updateUI receives null as o.
        return null
    }


    override fun updateUI(o: Any?, model: ShopCartViewModel, loadAll: Boolean) {

        super.updateUI(o, model, loadAll)

        // A full load always refreshes the empty state; otherwise the refresh happens only when
        // the dispatcher reports needRefresh.
        if (loadAll) {
            IShopCartCyberTabFragment.refreshItemsEmpty(model.view)
        } else if (model.operateDispatcher.needRefresh()) {
            IShopCartCyberTabFragment.refreshItemsEmpty(model.view)
        }
    }

}
