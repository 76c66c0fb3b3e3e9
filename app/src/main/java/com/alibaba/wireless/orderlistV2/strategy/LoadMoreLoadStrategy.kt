/*
 * Merges a "load more" page of the async shopping-cart response into the existing cart model and
 * passes the page's components on for display. mergeData folds the page's data map, summary and
 * bottom bar into the live ultron data. When the bottom bar asks for a select-all of the next
 * page, it pulls already-known items out of the page, and it holds invalid items back until the
 * last page. It returns a new NetResult that wraps only the page's component data, which updateUI
 * then hands to the model's loadMore unless the load was asynchronous.
 */
package com.alibaba.wireless.orderlistV2.strategy

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlistV2.getShopCartId
import com.alibaba.wireless.orderlistV2.getUltronId
import com.alibaba.wireless.orderlistV2.hasNone
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.track.OrderMainSLSHelper
import com.alibaba.wireless.orderlistV2.track.ShopCartMonitor
import com.alibaba.wireless.orderlistV2.query as valueAt

class LoadMoreLoadStrategy : AbstractLoadStrategy() {
    override val requestType: String
        get() = "async"

    override val apiName: String
        get() = "mtop.alibaba.cbu.app.shoppingcart.async"

    /**
     * Keeps the async cache when merging, so state built from earlier pages is not dropped.
     */
    override fun clearAsyncCacheWhenMerge(): Boolean {
        return false
    }

    override fun mergeData(data: NetResult, dataModel: ShopCartViewModel): Any? {
        ShopCartMonitor.commitAfterMtop(data, apiName)
        val originData = dataModel.ultronLiveData
        val result = data.data as? ShopCartUltronAsyncRawResponseData
        val newData = result?.data
        // With no current ultron data there is nothing to append to, so the merge yields null.
        val originUltronData = dataModel.ultronLiveData.value ?: return null
        newData?.summary_000000?.let {
            originUltronData.summary = it
        }
        if (hasNone<Any>(originUltronData.data, data, newData)) {
            OrderMainSLSHelper.putMonitorValue("loadMoreFullDataError", originUltronData.data.toString())
            return null
        }
        updateEditStatus(originUltronData.data, newData?.rootData)
        // New component entries overwrite existing ones with the same key, and a page without a
        // data map adds nothing.
        originUltronData.data!!.putAll(newData!!.data ?: JSONObject())
        OrderMainSLSHelper.appendMonitorValue("loadMoreDataSize", "${newData.data?.size}")
        var needLoadNextPageAll = false
        originUltronData.bottomModel?.let {
            (newData.bottom_bar_000000)?.let { bottomData ->
                it.data = bottomData
                dataModel.diffItemModelMap[getUltronId(it)] = it.data!!

                // A missing nextPageSelectAll field counts as false.
                needLoadNextPageAll = bottomData.valueAt<Boolean>("fields.nextPageSelectAll") ?: false
            }
        }
        val resultNetResult = NetResult()
        resultNetResult.errCode = "SUCCESS"
        resultNetResult.data = JSONObject().apply {
            put("data", newData.componentData)
        }
        // Missing live data counts as the end page, so any pending invalid items are flushed on
        // this page.
        val isEndPage = originData.value?.isEndPage ?: true
        newData.componentData?.put("isEndPage", isEndPage)
        // Items already in the old full map are moved into diffItemModelMap and dropped from this
        // page's list. For example, new items A, B, C with B already known leave A, C.
        if (needLoadNextPageAll) {
            val allNewItems = newData.componentData?.valueAt<JSONArray>("items")
            val oldFullMap = dataModel.ultronLiveData.value?.fullMap ?: mapOf<String, ItemModel>()
            val allGoneItems = mutableListOf<JSONObject>()
            allNewItems?.filterIsInstance<JSONObject>()?.let {
                for (item in it) {
                    val shopCartId = item.getShopCartId()
                    if (oldFullMap[shopCartId] != null) {
                        dataModel.diffItemModelMap[shopCartId] = item
                        allGoneItems.add(item)
                    }
                }
            }
            allNewItems?.removeAll(allGoneItems.toSet())
        }
        setInvalidData(newData, dataModel)
        setInvalidBar(newData, dataModel)
        // The invalid bar goes in before all the invalid items collected over the pages. Clearing
        // the map afterwards keeps them from being appended again.
        if (isEndPage) {
            OrderMainSLSHelper.putMonitorValue("loadMoreISEnd", "true")
            newData.componentData?.valueAt<JSONArray>("items")?.let { array ->
                array.add(dataModel.invalidBar)
                array.addAll(dataModel.invalidList.values)
                dataModel.invalidList.clear()
            }
        }
        resultNetResult.headerFields = data.headerFields
        return resultNetResult
    }

    private fun setInvalidBar(bottomData: ShopCartUltronAsyncResponseData, dataModel: ShopCartViewModel) {
        bottomData.componentData?.valueAt<JSONObject>("invalid_bar.0")?.let { bar ->
            dataModel.invalidBar = bar
        }
    }

    /**
     * The map is keyed by shop cart id, so an invalid item repeated on a later page replaces the
     * earlier entry instead of appearing twice.
     */
    private fun setInvalidData(newData: ShopCartUltronAsyncResponseData, dataModel: ShopCartViewModel) {
        newData.componentData?.valueAt<JSONArray>("invalid_item_group")?.let { array ->
            dataModel.invalidList.putAll(array.filterIsInstance<JSONObject>().associateBy { item ->
                item.getShopCartId()
            })
        }
    }

    override fun updateUI(result: Any?, dataModel: ShopCartViewModel, isAsyncLoad: Boolean) {
        super.updateUI(result, dataModel, isAsyncLoad)
        // A null from mergeData stops here, after the base update, so only a built NetResult
        // reaches the refresh and loadMore steps.
        if (result !is NetResult) {
            return
        }
        if (dataModel.operateDispatcher.isDone()) {
            /**
             * 加载更多的过程中，用户完成了打点，要进行更新
             */
            dataModel.view.refreshItems()
        }

        if (!isAsyncLoad) {
            dataModel.loadMore(result)
        }
    }

    override fun beforeLoad(params: MutableMap<String, String>, requestData: ShopCartUltronAsyncRequestData, dataModel: ShopCartViewModel) {
        super.beforeLoad(params, requestData, dataModel)
        // Every load-more request asks the server to leave out top_bar and empty components.
        params["excludeTags"] = "top_bar,empty"
    }
}
