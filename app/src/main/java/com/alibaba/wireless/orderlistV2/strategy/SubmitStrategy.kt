/*
 * Submits the cart in one of two ways. If the page data's fields hold placeOrderSubmitParam and
 * hitPlaceOrderNewAB is true, load skips the network and feeds that object straight to updateUI on
 * the main thread. Before that, it calls afterLoad with an empty NetResult so that a cartSubmit
 * prefetch runs. Otherwise load calls the inherited load against the submit API. On that path,
 * mergeData parses the response's model string into a JSONObject, and updateUI opens the submit
 * view only when it receives one.
 */
package com.alibaba.wireless.orderlistV2.strategy

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlistV2.buildCommonParams
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRawResponseData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.runOnMainThread
import app.tracking2.ErrorMonitor
import app.tracking2.ResultChecker
import app.velo.prefetch.VeloPrefetcher

class SubmitStrategy : AbstractLoadStrategy() {
    // true when the submit params were taken from the page data instead of a submit request
    var inSubmitFlow = false
    override fun load(
        pageInfo: PageInfo,
        requestData: ShopCartUltronAsyncRequestData,
        dataModel: ShopCartViewModel
    ) {
        // Every safe call yields null when a level is missing, which sends control to the else
        // branch.
        val placeOrderSubmitParam = dataModel.ultronLiveData.value?.data?.getJSONObject("fields")?.getJSONObject("placeOrderSubmitParam")
        val hitPlaceOrderNewAB = dataModel.ultronLiveData.value?.data?.getJSONObject("fields")?.getBooleanValue("hitPlaceOrderNewAB")
        // hitPlaceOrderNewAB is a Boolean?, so a null value and false both fall back to the
        // network request.
        if (hitPlaceOrderNewAB == true && placeOrderSubmitParam != null) {
            putCartFilterGroup(requestData, dataModel.requestParams.cartFilterGroup)
            // Set before afterLoad runs, so afterLoad runs the prefetch only on the page-data
            // path.
            inSubmitFlow = true
            // An empty NetResult stands in for the response, since no request is made on this
            // path.
            afterLoad(dataModel, NetResult())

            runOnMainThread {
                updateUI(placeOrderSubmitParam, dataModel, false)
            }
        } else {
            // Cleared on every network load so that a flag left over from an earlier page-data
            // load cannot trigger the prefetch in afterLoad.
            inSubmitFlow = false
            super.load(pageInfo, requestData, dataModel)
        }
    }

    override val apiName: String get() {
        return "mtop.1688.buycenter.MtopPurchaseAstoreService.submit"
    }

    override fun afterLoad(
        dataModel: ShopCartViewModel,
        data: NetResult
    ) {
        super.afterLoad(dataModel, data)
        // The prefetch only runs on the page-data path. It repeats the same page-data check
        // as load.
        if (inSubmitFlow) {
            val placeOrderSubmitParam = dataModel.ultronLiveData.value?.data?.getJSONObject("fields")?.getJSONObject("placeOrderSubmitParam")
            val hitPlaceOrderNewAB = dataModel.ultronLiveData.value?.data?.getJSONObject("fields")?.getBooleanValue("hitPlaceOrderNewAB")
            if (hitPlaceOrderNewAB == true && placeOrderSubmitParam != null) {
                val params = JSONObject().apply {
                    putAll(placeOrderSubmitParam)
                    // Added after the submit param, so any key present in both takes the
                    // common-params value.
                    putAll(buildCommonParams())
                }
                VeloPrefetcher.runSceneConfig(params, "cartSubmit")
            }
        }
    }

    override val requestType: String get() {
        return "submit"
    }

    override fun mergeData(
        data: NetResult,
        dataModel: ShopCartViewModel
    ): Any? {
        ResultChecker.ApiTrackHelper.track(data, apiName)
        val modelStr = (data.data as? ShopCartUltronAsyncRawResponseData)?.data?.model
        // A missing response, data or model returns null, and updateUI then does not open the
        // submit view.
        if (modelStr == null) {
            return null
        }
        return try {
            JSON.parseObject(modelStr)
        } catch (e: Exception) {
            // A parse failure is logged and reported, and null is returned instead of throwing.
            logError(dataModel.purchaseType, "SubmitStrategy", "mergeData:", e)
            ErrorMonitor.report("submitError", e.toString())
            null
        }
    }

    override fun updateUI(data: Any?, dataModel: ShopCartViewModel, flag: Boolean) {
        super.updateUI(data, dataModel, flag)
        // Null or any other non-JSONObject data reaches only the inherited updateUI.
        if (data is JSONObject) {
            dataModel.view.openSubmit(data)
        }
    }
}
