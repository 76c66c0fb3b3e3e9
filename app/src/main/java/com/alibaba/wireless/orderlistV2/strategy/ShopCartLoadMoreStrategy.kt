/*
 * Merges one page of the async cart response into the ultron data the view model already holds,
 * and builds a new NetResult whose data wraps the page's component data. mergeData updates the
 * summary, edit status and bottom bar, and fills the shared diffItemModelMap, invalidList and
 * invalidBar. updateUI then passes that result to model.loadMore, but only when the load is not a
 * refresh. Invalid items gathered across pages wait in invalidList and are appended to the items
 * only on the end page.
 */
package com.alibaba.wireless.orderlistV2.strategy

import tracking.ApiTrackHelper
import app.tracking2.ErrorMonitor
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.collectItemObjects
import com.alibaba.wireless.orderlistV2.getItemKey
import com.alibaba.wireless.orderlistV2.hasNullElement
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.walk

/**
 * 采购车分页拉取
 */
class ShopCartLoadMoreStrategy : AbstractLoadStrategy() {

    override val apiName: String
        get() = "mtop.alibaba.cbu.app.shoppingcart.async"
    override val requestType: String
        get() = "async"

    /**
     * Returns false, so merging a page does not ask for the async cache to be cleared.
     */
    override fun clearAsyncCacheWhenMerge(): Boolean {
        return false
    }

    override fun beforeLoad(
        params: MutableMap<String, String>,
        requestData: ShopCartUltronAsyncRequestData,
        dataModel: ShopCartViewModel
    ) {
        super.beforeLoad(params, requestData, dataModel)
        // Set after super.beforeLoad, so this value replaces any excludeTags entry the base put in
        // params.
        params["excludeTags"] = "top_bar,empty"
    }

    override fun mergeData(
        result: NetResult,
        model: ShopCartViewModel
    ): Any? {
        ApiTrackHelper.track(result, apiName)
        val ultronLiveData = model.ultronLiveData
        val data = when (val netData = result.data) {
            is ShopCartUltronAsyncRawResponseData -> netData.data
            else -> null
        }
        // With no current ultron data there is nothing to merge into, so the page is dropped.
        val ultronData = model.ultronLiveData.value ?: return null
        // The summary is replaced before the null check, so it changes even when the merge then
        // aborts.
        data?.summary_000000?.let {
            ultronData.summary = it
        }
        // Aborts before any merge if the current data, the result or its parsed payload is null, so
        // the forced unwraps on the next lines never throw.
        if (hasNullElement(ultronData.data, result, data)) {
            ErrorMonitor.logError("loadMoreFullDataError", "${ultronData.data}")
            return null
        }
        updateEditStatus(ultronData.data, data?.rootData)
        // Page entries overwrite existing ones with the same key, and a null page map merges
        // nothing.
        ultronData.data!!.putAll(data!!.data ?: JSONObject())
        ErrorMonitor.logInfo("loadMoreDataSize", "${data.data?.size}")
        var nextPageSelectAll = false
        ultronData.bottomModel?.let {
            data.bottom_bar_000000?.let { jObj ->
                //重新绑定底部栏数据
                it.data = jObj
                model.diffItemModelMap.put(getItemKey(it), it.data!!)
                // Stays false when the field is missing or is not a Boolean.
                nextPageSelectAll = (walk(jObj, "fields.nextPageSelectAll") as? Boolean) ?: false
            }
        }
        return NetResult().apply {
            errCode = "SUCCESS"
            this.data = JSONObject().apply { put("data", data.componentData) }
            // A null live data value counts as the end page.
            val isEndPage = ultronLiveData.value?.isEndPage ?: true
            data.componentData?.put("isEndPage", isEndPage)
            (walk(data.componentData, "items") as? JSONArray)?.let { array ->
                collectItemObjects(array)
            }
            if (nextPageSelectAll) {
                // Items whose key is already in fullMap are dropped from this page, and their new
                // JSON goes into diffItemModelMap under that key. For example, with page items A
                // and B and A's key in fullMap, only B stays.
                val itemArray = walk(data.componentData, "items") as? JSONArray
                val fullMap = model.ultronLiveData.value?.fullMap ?: emptyMap()
                //过滤眼下页面上已有的商品
                val removeObj: MutableList<JSONObject> = mutableListOf()
                itemArray?.filterIsInstance<JSONObject>()?.forEach {
                    val key = buildItemKey(it)
                    if (fullMap[key] != null) {
                        model.diffItemModelMap[key] = it
                        removeObj.add(it)
                    }
                }
                // Removal happens after the loop so the array is not changed while it is being
                // walked.
                itemArray?.removeAll(removeObj)
            }
            (walk(
                data.componentData,
                "invalid_item_group"
            ) as? JSONArray)?.also { invalidArray ->
                @Suppress("UNCHECKED_CAST")
                model.invalidList.putAll(invalidArray.asSequence().filterNotNull().associateBy {
                    // A repeated key, within this page or from an earlier one, replaces the stored
                    // invalid item.
                    buildItemKey(it as JSONObject)
                } as Map<String, JSONObject>)
            }
            (walk(
                data.componentData,
                "invalid_bar.0"
            ) as? JSONObject)?.let {
                // Only the first invalid_bar entry is kept, and it replaces any bar from an
                // earlier page.
                model.invalidBar = it
            }
            //最后一页时把失效栏和失效商品追加到列表末尾
            if (isEndPage) {
                ErrorMonitor.logError("loadMoreISEnd", "true")
                (walk(
                    data.componentData,
                    "items"
                ) as? JSONArray)?.also {
                    // The bar goes before the invalid items, and clearing invalidList afterwards
                    // stops a later end page from appending them a second time.
                    it.add(model.invalidBar)
                    it.addAll(model.invalidList.values)
                    model.invalidList.clear()
                }
            }
            headerFields = result.headerFields
        }
    }

    override fun updateUI(data: Any?, model: ShopCartViewModel, isRefresh: Boolean) {
        super.updateUI(data, model, isRefresh)
        (data as? NetResult)?.let {
            if (model.operateDispatcher.isOperating()) {
                model.view.refreshItemsEmpty()
            }
            // A refresh skips appending the page and skips the view's follow-up passes for new
            // shops and offers.
            if (!isRefresh) {
                model.loadMore(it)
            }
            if (!isRefresh) {
                model.view.triggerReplaceRecommendForNewShops()
                model.view.triggerContractForNewOffers()
            }
        }
    }

}
