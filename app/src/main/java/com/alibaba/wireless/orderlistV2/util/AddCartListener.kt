/*
 * Refreshes a cached shopping-cart page after an add-to-cart event. register adds a WVEventService
 * listener that reacts only to id 3005 events whose first argument parses as JSON with "event"
 * equal to "finishAddCartEvent". On a match it calls requestCartForCache, which builds an MtopApi
 * render request and sends it as an asynchronous POST through the NetService from ServiceManager.
 * On success, ShopCartProtocolCacheManager crops the page protocol. The cropped result is written
 * as JSON to cartPageCache on a background thread and is also passed to diskMoveToMemory on the
 * callback's thread.
 */
package com.alibaba.wireless.orderlistV2.util

import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlist.utils.AddressUtils
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.net.NetResult

/**
 * 加购成功监听
 */
object AddCartListener {

    fun register() {
        // The listener returns WVEventResult(false) on every path, whether or not the event
        // matched.
        WVEventService.getInstance().addEventListener { id, wvEventContext, objects ->

            if(id == 3005){
                // Only the first argument is inspected and its toString() is parsed, so a non-JSON
                // value or a missing "event" key gives null and the event is ignored instead of
                // throwing out of the listener.
                if(objects != null && objects.isNotEmpty() && objects.get(0) != null){
                    var event = try { JSON.parseObject(objects[0].toString())?.getString("event") } catch (e: Exception) { null }
                    if("finishAddCartEvent" == event){
                        requestCartForCache()
                    }

                }
            }
            return@addEventListener WVEventResult(false)
        }
    }

    /**
     * The address id and BannerManager.getNeed() are read when the request is built, so the
     * request reflects their state at call time. Failed responses are dropped without any retry or
     * callback.
     */
    fun requestCartForCache(){
        val mtopRequest = MtopApi().apply {
            API_NAME = "mtop.alibaba.cbu.app.shoppingcart.render"
            VERSION = "1.0"
            this["recommendSceneName"] = "pegasus_2866388"
            this["sceneName"] = "pegasus_3490892"
            this["params"] = "{\"pegasus_pageId\":\"3490892\",\"renderDynamicData\":\"true\",\"isRenderData\":\"true\",\"sceneName\":\"pegasus_3490892\"}"
            this["ultronParam"] = JSONObject().apply {
                this["addressId"] = AddressUtils.getAddressId(AppUtil.getApplication())
                this["cartFilterGroup"] = ""
                this["cartPageOption"] = "{}"
                // The first getNeed call runs BannerManager.needBanner, which also stores the
                // initial banner state when none exists.
                this["needBanner"] = BannerManager.getNeed().toString()
                this["platformType"] = "NATIVE"
                this["purchaseType"] = "main_purchase_type"
                this["selectedCartIds"] = "[]"
            }
            this["recommendParams"] = "{\"pegasus_pageId\":\"2866388\",\"renderDynamicData\":\"true\",\"sceneName\":\"pegasus_2866388\",\"scene\":\"cart\",\"isRenderData\":\"true\"}"
            this["isGray"] = AliSettings.TAO_SDK_DEBUG
        }

        val netService: NetService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest: NetRequest = NetRequest(mtopRequest, PageProtocolResponse::class.java)
        netRequest.addHttpQueryParameter("type", "originaljson")
        netRequest.setMethodPost(true)
        netService.asynConnect(netRequest, object :NetDataListener{
            override fun onDataArrive(netResult: NetResult) {

                // Transport success, API success and a PageProtocolResponse body must all hold; in
                // any other case both caches stay untouched.
                if(netResult.isSuccess() && netResult.isApiSuccess() && netResult.data is PageProtocolResponse){
                    val data = netResult.data as PageProtocolResponse
                    val pageProtocol = data.data
                    val cropPageProtocol = ShopCartProtocolCacheManager.getInstance().cropPageProtocol(pageProtocol)

                    // The disk key is "main_purchase_type" followed directly by the response's
                    // sceneName, with no separator. diskMoveToMemory below runs without waiting
                    // for this write, so memory can be updated before disk.
                    AliThreadPool.runInBackground {
                        ShopCartProtocolCacheManager.getInstance()
                            .cartPageCache.put(
                                "main_purchase_type"
                                        + pageProtocol.sceneName,
                                JSON.toJSONString(cropPageProtocol)
                            )
                    }
                    ShopCartProtocolCacheManager.getInstance()
                        .diskMoveToMemory(cropPageProtocol, "main_purchase_type")
                }


            }

            // Progress callbacks are ignored.
            override fun onProgress(s: String, progress: Int, total: Int) {

            }

        })

    }
}
