/*
 * Builds and sends the cart render mtop request and caches the page protocol it returns.
 * registerZenlaRexListener hooks the web container event service, so a type 3005 event whose first
 * object parses to event "finishAddCartEvent" calls loadCartRender. loadCartRender asks
 * BannerExposureManager.shouldExpose for needBanner, so the first request may trigger that
 * manager's cache check. CartRenderListener trims product cards through ShopCartProtocolCache,
 * saves the trimmed protocol, and writes its JSON into cartCache on TaskExecutor2.
 */
package app.cart3

import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import app.order2.AddressHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AppUtil
import logging.TaskExecutor2
import service.ServiceLocator

object CartRecommendLoader {

    fun registerZenlaRexListener() {
        // Reload the cart render data once the web container reports a finished add-to-cart
        WVEventService.getInstance().addEventListener { eventType, eventContext, objects ->
            if (eventType == 3005 &&
                objects != null &&
                objects.isNotEmpty()
            ) {
                val msg = objects[0]
                if (msg != null) {
                    // A payload that fails to parse becomes null, so the event check below fails
                    // and nothing reloads.
                    val jsonObject = try {
                        JSON.parseObject(msg.toString())
                    } catch (e: Exception) {
                        null
                    }
                    if ("finishAddCartEvent" == jsonObject?.getString("event")) {
                        loadCartRender()
                    }
                }
            }
            // Every event gets WVEventResult(false), whether or not it triggered a reload.
            WVEventResult(false)
        }
    }

    fun loadCartRender() {
        val mtopRequest = MtopApi()
        mtopRequest.API_NAME = "mtop.alibaba.cbu.app.shoppingcart.render"
        mtopRequest.VERSION = "1.0"
        mtopRequest.put("recommendSceneName", "pegasus_2866388")
        mtopRequest.put("sceneName", PegasusConfig.getPegasusName())
        // params and recommendParams are sent as JSON text strings, while ultronParam is put as a
        // JSONObject.
        mtopRequest.put("params", "{\"pegasus_pageId\":\"" + PegasusConfig.getPegasusVersion() + "\",\"renderDynamicData\":\"true\",\"isRenderData\":\"true\",\"sceneName\":\"" + PegasusConfig.getPegasusName() + "\"}")

        val ultronParam = JSONObject()
        ultronParam["addressId"] = AddressHelper.getAddressId(AppUtil.getApplication())
        ultronParam["cartFilterGroup"] = ""
        ultronParam["cartPageOption"] = "{}"
        // needBanner goes out as the text "true" or "false".
        ultronParam["needBanner"] = BannerExposureManager.shouldExpose().toString()
        ultronParam["platformType"] = "NATIVE"
        ultronParam["purchaseType"] = "main_purchase_type"
        ultronParam["selectedCartIds"] = "[]"
        mtopRequest.put("ultronParam", ultronParam)

        mtopRequest.put("recommendParams", "{\"pegasus_pageId\":\"2866388\",\"renderDynamicData\":\"true\",\"sceneName\":\"pegasus_2866388\",\"scene\":\"cart\",\"isRenderData\":\"true\"}")
        mtopRequest.put("isGray", AppDebugFlags.isGray)

        val netService = ServiceLocator.get(NetService::class.java)
        val request = NetRequest(mtopRequest, PageProtocolResponse::class.java)
        request.addHttpQueryParameter("type", "originaljson")
        request.setMethodPost(true)
        // The response arrives asynchronously at a fresh CartRenderListener; loadCartRender
        // returns before it does.
        netService.asynConnect(request, CartRenderListener())
    }

    class CartRenderListener : NetDataListener {
        override fun onProgress(s: String, progress: Int, total: Int) {}

        override fun onDataArrive(result: NetResult) {
            // Both transport success and API success are required; any other result is dropped
            // with no retry or callback.
            if (result.isSuccess && result.isApiSuccess) {
                val responseData = result.data
                if (responseData is PageProtocolResponse) {
                    val pageProtocol = responseData.data
                    val limitedProtocol = ShopCartProtocolCache.getInstance().limitProductCards(pageProtocol)
                    // The cache write runs on TaskExecutor2 while saveProtocol runs right after on
                    // the callback thread, so the order between the two is not fixed.
                    TaskExecutor2.execute {
                        cacheProtocol(pageProtocol, limitedProtocol)
                    }
                    ShopCartProtocolCache.getInstance().saveProtocol(limitedProtocol)
                }
            }
        }

        companion object {
            fun cacheProtocol(protocol: PageProtocol, limitedProtocol: PageProtocol) {
                // The key takes the sceneName of the untrimmed protocol; a sceneName of "X" gives
                // "main_purchase_typeX".
                val sceneName = "main_purchase_type" + protocol.sceneName
                ShopCartProtocolCache.getInstance().cartCache.put(sceneName, JSON.toJSONString(limitedProtocol))
            }
        }
    }
}
