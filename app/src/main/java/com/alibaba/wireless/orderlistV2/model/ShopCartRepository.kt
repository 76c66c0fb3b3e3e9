/*
 * Builds and sends the cart page request and drives pagination. getPageProtocolRequest assembles a
 * ShopCartPageComponentRequestData from ParamsModel overrides and fixed JSON maps. loadPage wraps
 * that request in a POST NetRequest and enqueues it through the NetService obtained from
 * ServiceLocator, returning its LiveData. loadMore reads the current ultron state from the view
 * model. It either answers the listener with an empty data object or posts a nextPage action for
 * the bottom model.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.LiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.logError
import com.taobao.android.pelrito.widget.DXWidgetNode

import app.cart3.PegasusConfig

import cyber.cache.CyberPageRepository
import cyber.monitor.CyberPageMonitor

import mtopsdk.mtop.domain.IMTOPDataObject

import service.ServiceLocator

import java.lang.ref.WeakReference

/**
 * Read once when the file's top-level properties are initialized, then used both as the request's
 * sceneName and inside its params JSON.
 */
val CACHE_PROTOCOL: String = PegasusConfig.getPegasusName()

const val PAGE_API_NAME = "mtop.alibaba.cbu.app.shoppingcart.render"

class ShopCartRepository(
    private val dataModel: ShopCartViewModel?,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    cacheKey: String
) : CyberPageRepository(pageModel, cyberLoadMonitor, cacheKey) {

    /**
     * All values are strings, so the JSON reads "selectedCardIds":"[]" with a quoted string rather
     * than an array. LinkedHashMap keeps the key order fixed in the output.
     */
    private fun getDefaultUltronParam(): String {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["selectedCardIds"] = "[]"
        map["platformType"] = "NATIVE"
        map["addressId"] = ""
        map["purchaseType"] = "main_purchase_type"
        map["needBanner"] = "false"
        return JSON.toJSONString(map)
    }

    /**
     * Each of the three inputs falls back when paramsModel is null or lacks the key. For example,
     * a null paramsModel gives recommendSceneName "pegasus_2866388", scene "cart" and the default
     * ultron param.
     */
    override fun getPageProtocolRequest(paramsModel: ParamsModel?): IMTOPDataObject {
        val recommendSceneName = paramsModel?.get("recommendSceneName") ?: "pegasus_2866388"
        val scene = paramsModel?.get("recommendScene") ?: "cart"
        val ultronParam = paramsModel?.get("ultronParam") ?: getDefaultUltronParam()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pegasus_pageId"] = PegasusConfig.getPegasusVersion()
        map["renderDynamicData"] = "true"
        map["isRenderData"] = "true"
        map["sceneName"] = CACHE_PROTOCOL
        val params = JSON.toJSONString(map)
        val recommendMap: MutableMap<String, String> = LinkedHashMap()
        recommendMap["pegasus_pageId"] = "2866388"
        recommendMap["renderDynamicData"] = "true"
        recommendMap["sceneName"] = recommendSceneName
        recommendMap["scene"] = scene
        recommendMap["isRenderData"] = "true"
        val recommendParams = JSON.toJSONString(recommendMap)
        // Positional arguments fill sceneName, params, ultronParam and recommendParams. isGray,
        // page and recommendSceneName keep their defaults, and VERSION replaces the default "2.0"
        // with "1.0".
        return ShopCartPageComponentRequestData(
            CACHE_PROTOCOL,
            params,
            ultronParam,
            recommendParams,
            API_NAME = "mtop.alibaba.cbu.app.shoppingcart.render",
            VERSION = "1.0"
        )
    }


    fun loadMore(netDataListener: NetDataListener) {
        logError(dataModel?.purchaseType, "loadMore")
        val bottomModel = dataModel?.ultronLiveData?.value?.bottomModel
        if (bottomModel == null) {
            logError(dataModel?.purchaseType, "loadMore error")
            // Replies with {"data":{}} so the listener still receives a result when there is
            // nothing to page from.
            netDataListener.onDataArrive(NetResult().also {
                it.data = JSONObject().apply {
                    put("data", JSONObject())
                }
            })
            return
        }
        // Only checked once a bottom model exists. An end page gets the same empty reply.
        if (dataModel?.ultronLiveData?.value?.isEndPage() == true) {
            logError(dataModel.purchaseType, "loadMore isEndPage true")
            netDataListener.onDataArrive(NetResult().also {
                it.data = JSONObject().apply {
                    put("data", JSONObject())
                }
            })
            return
        }
        // The non-null check cannot fail here, because bottomModel was read through dataModel and
        // is non-null.
        dataModel!!.subScribeLoadMore(netDataListener)
        // Posts a nextPage action keyed by buildItemKey of the bottom model's data, with no widget
        // node attached.
        dataModel.postAction(
            ShopCartAbilityData(
                buildItemKey(bottomModel.data),
                "nextPage",
                "nextPage",
                bottomModel,
                null,
                WeakReference<DXWidgetNode>(null)
            )
        )

    }

    override fun loadPage(
        paramsModel: ParamsModel?,
        responseClass: Class<out PageProtocolResponse>
    ): LiveData<NetResult>? {
        // The response is parsed as ShopCartPageProtocolResponseData.
        val request = NetRequest(
            getPageProtocolRequest(paramsModel),
            ShopCartPageProtocolResponseData::class.java
        )
        request.addHttpQueryParameter("type", "originaljson")
        request.setMethodPost(true)
        val useCacheAfterNetRequestFail =
            paramsModel?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL")
        // parseBoolean is true only for "true" in any letter case. Values such as "1" or "yes"
        // leave the cache fallback off.
        if (null != useCacheAfterNetRequestFail && java.lang.Boolean.parseBoolean(
                useCacheAfterNetRequestFail
            )
        )
            request.setUseCacheAfterNetRequestFail(true)

        // Forwards a tracking key only when the caller supplied one.
        if (null != paramsModel && paramsModel.containsKey("NetRequest-Track-Key")) {
            request.setRequestTrackKey(paramsModel["NetRequest-Track-Key"])
        }
        return ServiceLocator.get(NetService::class.java).enqueue(request)
    }

}
