/*
 * Base loading strategy for a cart page, with two request paths. load builds a POST mtop request
 * from the page info, view model and request data, lets beforeLoad add parameters, and sends it
 * through the located NetService. The answer goes through processData and mergeData into updateUI
 * or onError, and afterLoad then finishes the operate dispatcher. asyncLoad replays the request
 * stored in the ultron data's asyncLoadInfo record after a one-time bottom coupon exposure, and
 * mergeAsyncLoadData copies each returned component's fields into the live data in place. A
 * private walkPath helper reads nested JSON by dot paths and returns null wherever a step fails.
 */
package com.alibaba.wireless.orderlistV2.strategy

import android.text.TextUtils
import app.order2.AddressHelper
import app.cart3.BannerExposureManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlist.network.PageRecord
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlistV2.collectItemData
import com.alibaba.wireless.orderlistV2.getItemKey
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.measureCost
import com.alibaba.wireless.orderlistV2.model.AsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import app.tracking2.ErrorMonitor
import service.ServiceLocator

abstract class AbstractLoadStrategy : ILoadStrategy {

    /**
     * The request is assembled in a fixed order. beforeLoad fills params first, the fixed keys
     * come next, then params are merged in, and the serialized body is written last.
     */
    override fun load(pageInfo: PageInfo, data: ShopCartUltronAsyncRequestData, model: ShopCartViewModel) {
        val params = mutableMapOf<String, String>()
        beforeLoad(params, data, model)
        val api = apiName
        logError(model.purchaseType, "asyncInner api:", api)
        val service = ServiceLocator.get(NetService::class.java)
        // Label under which measureCost times the conversion of the request data into the body.
        val timeKey = "async-requestData.convertToRequestData"
        val mtopApi = MtopApi()
        mtopApi.API_NAME = api
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_ECODE = true
        mtopApi.NEED_SESSION = true
        mtopApi.put("compressed", true)

        val feature = JSONObject()
        feature["gzip"] = "true"
        mtopApi.put("feature", feature.toJSONString())

        mtopApi.put("pageId", pageInfo.pageSpm)
        // An address already held by the view model wins; the device address is only looked up
        // when it is null.
        val addressId = model.addressId ?: AddressHelper.getAddressId(AppUtil.getApplication())
        mtopApi.put("addressId", addressId)
        mtopApi.put("platformType", "NATIVE")

        mtopApi.put("purchaseType", pageInfo.purchaseType)
        // needBanner is sent as the string "true" or "false" inside a JSON object, not as a
        // boolean.
        mtopApi.put("extraString", JSONObject().apply {
            put("needBanner", BannerExposureManager.shouldExpose().toString())
        })
        val group = model.requestParams.cartFilterGroup
        // This must run before convertToRequestData below, since it edits data in place and the
        // filter group must reach the serialized body.
        putCartFilterGroup(data, model.requestParams.cartFilterGroup)
        // Merged after the fixed keys, so a same-named entry from beforeLoad replaces one of them.
        // The only exception is "params", which the next step writes afterwards.
        mtopApi.putAll(params)
        measureCost(timeKey) {
            val requestBody = data.convertToRequestData()
            mtopApi.put("params", requestBody)
        }
        val netRequest = NetRequest(mtopApi, ShopCartUltronAsyncRawResponseData::class.java)
        netRequest.addHttpQueryParameter("type", "originaljson")
        netRequest.setMethodPost(true)
        service.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                if (netResult != null && netResult.isApiSuccess) {
                    // Success and failure both end in afterLoad whenever a result exists, so the
                    // dispatcher finishes and loading stops; a null result runs onError and then
                    // finishes the dispatcher and stops loading directly.
                    updateUI(processData(this@AbstractLoadStrategy, netResult, model), model, false)
                } else {
                    onError(model)
                }
                if (netResult != null) {
                    afterLoad(model, netResult)
                } else {
                    model.operateDispatcher.finish()
                    model.view.onLoading(false)
                }
            }
        })
    }

    /**
     * Sets cartFilterGroup on the object at root_000000.fields inside data.data, replacing any
     * earlier value. If that path is missing or is not a JSONObject, nothing is written.
     */
    fun putCartFilterGroup(
        data: ShopCartUltronAsyncRequestData,
        cartFilterGroup: String
    ) {
        val main = walkPath(data.data, "root_000000.fields") as? JSONObject
        main?.put("cartFilterGroup", cartFilterGroup)
    }

    /**
     * The base version only logs and adds no parameters; subclasses can put request keys into
     * params here.
     */
    override fun beforeLoad(
        params: MutableMap<String, String>,
        data: ShopCartUltronAsyncRequestData,
        model: ShopCartViewModel
    ) {
        logError(model.purchaseType, "beforeLoad api:", apiName)
    }

    /**
     * Returns without sending anything when the live data or its asyncLoadInfo is null. On failure
     * the error is only reported, with no UI update and no afterLoad call.
     */
    final override fun asyncLoad(model: ShopCartViewModel) {
        logError(model.purchaseType, "class:", this::class.java.simpleName, "asyncLoad api:", apiName)
        val pageRecord = model.ultronLiveData.value?.asyncLoadInfo ?: return

        beforeAsyncLoad(pageRecord, model)
        val service = ServiceLocator.get(NetService::class.java)
        val mtopApi = MtopApi()
        // The stored record supplies the API from pageKey and the version from pageTitle.
        mtopApi.API_NAME = pageRecord.pageKey
        mtopApi.VERSION = pageRecord.pageTitle
        val params = JSON.parseObject(pageRecord.pageValue.toString())
        // If the stored params have no "addressId", the device address is added and written back
        // into pageRecord.pageValue, so later loads of the same record reuse it.
        if (!params.containsKey("addressId")) {
            params["addressId"] = AddressHelper.getAddressId(AppUtil.getApplication())
            pageRecord.pageValue = params.toString()
        }
        // Sent under the singular key "param" as the stored JSON string, which includes any
        // addressId added just above.
        mtopApi.put("param", pageRecord.pageValue)
        val netRequest = NetRequest(mtopApi, AsyncRawResponseData::class.java)
        netRequest.setMethodPost(true)
        netRequest.addHttpQueryParameter("type", "originaljson")
        service.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                if (netResult != null && netResult.isApiSuccess) {
                    mergeAsyncLoadData(netResult, model)
                } else {
                    // With a null result every template part prints "null", e.g.
                    // "errorType:null,errorCode:null,errorMessage:null".
                    ErrorMonitor.report("submitOrderAsyncError", "errorType:${netResult?.responseCode}" + ",errorCode:${netResult?.errCode},errorMessage:${netResult?.errDescription}")
                }
            }
        })
    }

    /**
     * The biz id map is refreshed first, then the bottom coupon exposure is sent at most once per
     * view model. The flag is only set when an exposure is actually sent, so a failed condition is
     * checked again on the next asyncLoad.
     */
    final override fun beforeAsyncLoad(asyncInfo: PageRecord, model: ShopCartViewModel) {
        model.ultronLiveData.value?.updateBizIdMap()
        // 在异步加载之前先发送底部优惠券的曝光
        if (!model.isExposedBottomCoupons) {
            val bottomCoupons = model.ultronLiveData.value?.fullMap?.get("bottom_coupons_000000")
            bottomCoupons?.data?.let {
                val fields = walkPath(it, "fields") as? JSONObject
                // 这里要看一下是不是数据是不是可用，不要发空包
                if (fields != null && !fields.isEmpty() && fields.containsKey("actionText")) {
                    val fieldsObject =
                        walkPath(it, "events.exposureItem.0.fields") as? JSONObject
                    val args = fieldsObject?.getString("arg1")
                    var pageName = fieldsObject?.getString("page")
                    if (!TextUtils.isEmpty(args)) {
                        if (TextUtils.isEmpty(pageName)) {
                            pageName = "TradePurchase"
                        }
                        // Missing or empty args still produce an exposure, just with an empty map.
                        // Values are stringified, so {"n":1} is sent as "n" to "1".
                        var obj = walkPath(fieldsObject, "args") as? JSONObject
                        if (obj == null || obj.isEmpty()) {
                            obj = JSONObject()
                        }
                        model.isExposedBottomCoupons = true
                        DataTrack.getInstance().viewExpose(pageName, args, 0L, obj.map {
                            it.key to "${it.value}"
                        }.toMap())
                    }
                }
            }
        }
    }

    /**
     * Each of the four guards reports its own code and returns before anything is cached or
     * changed.
     */
    final override fun mergeAsyncLoadData(netResult: NetResult, model: ShopCartViewModel) {
        logError(model.purchaseType, "class:", this::class.java.simpleName, "mergeAsyncLoadData api:", apiName)
        val map = (netResult.data as? AsyncRawResponseData)?.data
        if (map == null) {
            ErrorMonitor.report("asyncLoadDataError", "dataNull")
            return
        }
        val ultronData = model.ultronLiveData.value
        if (ultronData == null) {
            ErrorMonitor.report("asyncLoadDataError", "ultronLiveDataNull")
            return
        }
        val bottomModel = ultronData.bottomModel
        if (bottomModel == null) {
            ErrorMonitor.report("asyncLoadDataError", "bottomModelNull")
            return
        }
        val dataMap = walkPath(map, "model") as? JSONObject
        if (dataMap == null) {
            ErrorMonitor.report("asyncLoadDataError", "modelError")
            return
        }
        BannerExposureManager.handleCartTip(dataMap)
        // The flag, true in the base class, tells cacheAsyncLoad whether to clear its earlier
        // cache during this merge.
        model.cacheAsyncLoad(dataMap, clearAsyncCacheWhenMerge())
        val fullMap = ultronData.fullMap
        val rootKey = ultronData.rootId
        ErrorMonitor.report("mergeDataSize", "fullDataSize:${fullMap.size}" + ",modelSize:${dataMap.size}")
        // Entries without a fields object are skipped. putAll keeps the existing keys and replaces
        // same-named ones, so {a:1,b:2} merged with {b:3} gives {a:1,b:3}. The root's changes are
        // not added to diffItemModelMap, while the bottom model and full-map items are.
        dataMap.forEach { (key, value) ->
            val fields = walkPath(value, "fields")as? JSONObject ?: return@forEach
            when {
                // 对于root，直接去当前的root所承载的数据去拿
                key == rootKey -> {
                    val dataFields = walkPath(ultronData.data, "fields")as? JSONObject
                    dataFields?.putAll(fields)
                }
                // bottom_model也直接去拿当前的bottoModel数据
                key == bottomModel.getItemKey() -> {
                    val dataFields = walkPath(bottomModel.data, "fields")as? JSONObject
                    dataFields?.putAll(fields)
                    bottomModel.data?.let { model.diffItemModelMap[key] = it }
                }
                // 剩下的就去全量的里面拿
                else -> {
                    // Keys absent from the full map, or whose item has no data, are ignored.
                    val itemModel = fullMap[key] ?: return@forEach
                    val itemData = itemModel.data ?: return@forEach
                    val dataFields = walkPath(itemData, "fields") as? JSONObject
                    dataFields?.putAll(fields)
                    model.diffItemModelMap[key] = itemData
                }
            }
        }
        // Runs once, after every field has been merged.
        ultronData.itemModelList.collectItemData()
    }

    override fun clearAsyncCacheWhenMerge(): Boolean = true

    companion object {

        /**
         * Only logs and delegates to the strategy's mergeData; load passes the result to updateUI.
         */
        private fun processData(
            strategy: AbstractLoadStrategy,
            netResult: NetResult,
            model: ShopCartViewModel
        ): Any? {
            logError(model.purchaseType, "processData api:", strategy.apiName)
            return strategy.mergeData(netResult, model)
        }

        /**
         * 按"."分隔的路径逐层取值，JSONArray按下标取值，路径走不通时返回null
         */
        private fun walkPath(source: Any?, path: String): Any? {
            var current = source
            for (part in path.split(".")) {
                current = when (current) {
                    is JSONObject -> current[part]
                    is JSONArray -> {
                        // For example, on a two-element array the part "1" reads the second
                        // element, while "2", "-1" or "x" end the walk with null.
                        val index = part.toIntOrNull()
                        if (index == null || index < 0 || index >= current.size) {
                            return null
                        }
                        current[index]
                    }
                    else -> return null
                }
            }
            return current
        }

    }

    /**
     * 请求数据返回处理
     */
    override fun mergeData(netResult: NetResult, model: ShopCartViewModel): Any? =
        ILoadStrategy.DefaultStrategyHelper.defaultMergeData(this, netResult, model)

    /**
     * The base version ignores the merged result and ignoreError. It only stops pull-to-refresh
     * once the dispatcher reports done.
     */
    override fun updateUI(o: Any?, model: ShopCartViewModel, ignoreError: Boolean) {
        if (model.operateDispatcher.isDone()) {
            model.view.updatePTR(true)
        }
    }

    /**
     * Final, so every strategy shows the same toast and stops pull-to-refresh on a failed or empty
     * result.
     */
    final override fun onError(model: ShopCartViewModel) {
        model.view.showToast("系统开小差了，请稍后再试～")
        model.view.updatePTR(true)
    }

    /**
     * Logs the dispatcher's done state before finish is called, then hides the loading indicator.
     */
    override fun afterLoad(model: ShopCartViewModel, netResult: NetResult) {
        logError(model.purchaseType, "className", this::class.java.simpleName, "afterLoad api:", apiName, "done:", model.operateDispatcher.isDone())
        model.operateDispatcher.finish()
        model.view.onLoading(false)
    }

    /**
     * Copies a Boolean editStatus from main's fields into allMain's fields. It returns early when
     * the value is absent or not a Boolean, and does nothing when allMain has no fields object.
     */
    fun updateEditStatus(main: JSONObject?, allMain: JSONObject?) {
        val editStatus = walkPath(main, "fields.editStatus")as? Boolean ?: return
        val mainFields = walkPath(allMain, "fields")as? JSONObject
        mainFields?.put("editStatus", editStatus)
    }
}
