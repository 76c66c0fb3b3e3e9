/*
 * Fetches image-search recommendations for a shop-cart item and writes them into the item's JSON,
 * then posts a RefreshItemEvent. execute first checks for missing item data and for an earlier
 * stored result. It then marks the item's fields as requested and starts an asynchronous mtop
 * request keyed by the item's picture, returning FAILED_RESULT without waiting. The anonymous
 * NetDataListener captures fields, itemData and itemModel from execute. When the response arrives,
 * it trims the offers to three, stores them under fields.client_expand and posts the event.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.RefreshItemEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

import de.greenrobot.event.EventBus

/**
 * Follows a dot-separated path through nested JSON objects and arrays (array steps are indices).
 * Returns null when a step is missing or the value found is not a [T].
 */
private inline fun <reified T> JSONObject._query(path: String): T? {
    var current: Any? = this
    // Each dot-separated segment is one step. For example,
    // "fields.client_expand.recommendSimilarData" takes three object lookups, while "offerList.0"
    // would take index 0 of an array.
    for (key in path.split(".")) {
        current = when (current) {
            is JSONObject -> current[key]
            is JSONArray -> {
                val index = key.toIntOrNull()
                // A non-numeric or out-of-range index returns null instead of throwing.
                if (index == null || index < 0 || index >= current.size) {
                    return null
                }
                current[index]
            }
            else -> return null
        }
    }
    // Because T is reified, a value of another type returns null, for example a String found where
    // a JSONObject was asked for.
    return current as? T
}

class FindSimilarAction : AbstractShopCartSkuAction() {

    override fun name(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String;
        }
        return "findSimilar";
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val surgeon = `$surgeonFlag`
        // As in every method here, a surgeon that InstrumentAPI.support accepts for the id
        // replaces the whole body via surgeon$dispatch.
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, purchaseType, data)) as IShopCartAction.ActionResult2;
        }
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val itemModel: ItemModel = data.itemModel
        val itemData: JSONObject? = itemModel.data
        // Without item JSON there is nothing to read the picture from or to write results back
        // into.
        if (itemData == null) {
            return AbstractShopCartAction.FAILED_RESULT
        }
        //         这里做了一下保护 有三种情况
        //         1. 拉过了 而且有数据 不再继续拉
        //         2. 没拉过，继续去拉
        //         3. 拉过了 但是没有数据 还是去拉
        if (itemData._query<JSONObject>("fields.client_expand.recommendSimilarData") != null) {
            // 说明已经拉过数据了
            return AbstractShopCartAction.FAILED_RESULT
        }
        // fields is the object held inside itemData. Both setRequested and the callback change it
        // in place, and those changes are what itemData carries.
        val fields: JSONObject = itemData._query<JSONObject>("fields") ?: return AbstractShopCartAction.FAILED_RESULT
        // A missing picture ends the action before anything is marked as requested.
        val imageAddress: String = fields.getString("pic") ?: return AbstractShopCartAction.FAILED_RESULT
        // This replaces client_expand with a new object holding only isSimilarRequested. Any
        // earlier keys in client_expand are dropped before the request is sent.
        setRequested(fields)
        val mtopApi: MtopApi = MtopApi()
        val params: MutableMap<String?, Any?> = LinkedHashMap()
        params.put("imageAddress", imageAddress)
        params.put("pageIndex", "1")
        params.put("pageSize", "10")
        params.put("searchScene", "image")
        params.put("interfaceName", "simpleImageSearchService")
        params.put("subChannel", "SHOP_CART_PAGE")
        params.put("categoryId", "-1")
        params.put("withoutAd", "true")
        mtopApi.put("params", params)
        mtopApi.put("appId", "32517")
        mtopApi.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
        mtopApi.VERSION = "2.0"
        // The response body is parsed as a JSONObject. onDataArrive runs later, after execute has
        // already returned.
        netService.asynConnect(NetRequest(mtopApi, JSONObject::class.java), object : NetDataListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onDataArrive(data: NetResult?) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, data));
                    return;
                }
                if (data == null) {
                    return
                }
                // A failed call or an empty body writes nothing. The item then keeps
                // isSimilarRequested but has no recommendSimilarData, so the next execute requests
                // again.
                if (data.data != null && data.isApiSuccess) {
                    val rawData: Any? = data.data
                    // This local holds the response's "data" object. The array sits under its
                    // "offerList" key.
                    val offerList: JSONObject? = (rawData as? JSONObject)?.getJSONObject("data")
                    if (offerList == null) {
                        return
                    }
                    val similarData: JSONArray? = offerList._query<JSONArray>("offerList")
                    if (similarData == null) {
                        return
                    }
                    // Lists with fewer than 3 offers are ignored, and filterOfferList cuts longer
                    // ones to 3. So a response with 10 offers is stored as exactly 3.
                    if (similarData.size < 3) {
                        return
                    }
                    filterOfferList(offerList)
                    // If the x-eagleeye-id header is missing, the trace-id is stored as an empty
                    // string.
                    offerList.put("trace-id", data.headerFields?.get("x-eagleeye-id") ?: "")
                    // Normally this is the object setRequested stored, so isSimilarRequested stays
                    // next to the new keys. A fresh object is used only if client_expand is gone.
                    var expand: JSONObject? = fields._query<JSONObject>("client_expand")
                    if (expand == null) {
                        expand = JSONObject()
                    }

                    expand["recommendSimilarData"] = offerList
                    expand["isExchangeSupplyNewUI"] = true
                    fields.put("client_expand", expand)
                    // itemModel.data is set to a new JSONObject built from itemData, which already
                    // contains the updated fields.
                    itemModel.data = JSONObject(itemData)
                    // A null purchaseType is sent as an empty string.
                    EventBus.getDefault().post(RefreshItemEvent(purchaseType ?: "", itemModel))
                }
            }

            // Outside the hook, progress updates are ignored.
            override fun onProgress(desc: String?, size: Int, total: Int) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, desc, size, total));
                    return;
                }
            }
        })
        // This returns before the request completes. Results reach the page only through the event
        // posted in onDataArrive.
        return AbstractShopCartAction.FAILED_RESULT
    }

    private fun generateRecommendData(innerData: JSONObject?): JSONObject? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, innerData)) as JSONObject?;
        }
        val res: JSONObject = JSONObject()
        val offers: JSONArray? = innerData?._query<JSONArray>("offerList.offers")
        if (offers.isNullOrEmpty()) {
            return null
        }
        res.put("offers", offers)
        return res
    }

    private fun filterOfferList(offerList: JSONObject) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, offerList));
            return;
        }
        // Offers are removed from the end until 3 remain, so 5 offers lose the last 2. If the
        // array is missing, offerList is left unchanged.
        val offers = offerList._query<JSONArray>("offerList") ?: return
        while (offers.size > 3) {
            offers.removeLast()
        }
    }

    private fun setRequested(fields: JSONObject) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, fields));
            return;
        }
        // Any existing client_expand object is discarded rather than updated.
        val expand = JSONObject()
        expand["isSimilarRequested"] = true
        fields.put("client_expand", expand)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }
}
