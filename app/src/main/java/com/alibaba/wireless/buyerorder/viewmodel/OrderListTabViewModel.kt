/*
 * Fetches one order by sending the order list mtop request with the order id as its search word,
 * and publishes the first result through itemModelData. requestSingleOrder builds the request and
 * NetService sends it asynchronously. The listener parses the reply and posts an
 * OrderListItemModel from the callback thread. Any reply with a result array posts a model stamped
 * with the requested id, and that model's data is null when no usable order came back. API
 * failures, a missing array and exceptions are only tracked and post nothing.
 */
package com.alibaba.wireless.buyerorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.service.OrderListItemModel
import com.alibaba.wireless.buyerorder.track.BuyerOrderMainSLSHelper
import com.alibaba.wireless.buyerorder.track.BuyerOrderSLSUtils
import com.alibaba.wireless.buyerorder.util.parserOrderIdFromJson
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.model.generateItemModelId
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

class OrderListTabViewModel : ViewModel() {
    /**
     * Written only through postValue from the network callback, so values posted in quick
     * succession can reach observers as just the last one.
     */
    private val _itemModelData = MutableLiveData<OrderListItemModel>()
    val itemModelData: LiveData<OrderListItemModel>
        get() = _itemModelData

    fun requestSingleOrder(status: String, orderId: String) {
        val mtopRequestName = "mtop.alibaba.cbu.app.order.list"
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val mtopApi = MtopApi()
        mtopApi.API_NAME = mtopRequestName
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = true
        mtopApi.put("status", status)
        mtopApi.put("word", orderId)
        mtopApi.put("isHistory", false)
        // The request asks for page 1 with up to 10 rows, but only the first element of the result
        // array is read below.
        mtopApi.put("page", 1)
        mtopApi.put("pageSize", 10)
        mtopApi.put("bizType", "")

        netService.asynConnect(NetRequest(mtopApi, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(data: NetResult?) {
                // A null result or a failed API call is tracked and dropped, so observers get no
                // update for this request.
                if (data == null || !data.isApiSuccess) {
                    BuyerOrderSLSUtils.trackSLSError(mtopApi, data)
                    return
                }
                try {
                    val resultObject = (data.data as? JSONObject)?.getJSONObject("data")
                    val modelArray = resultObject?.getJSONArray("result")
                    if (modelArray == null) {
                        BuyerOrderSLSUtils.trackSLSError(mtopApi, data, "itemModel data is null")
                    } else {
                        if (modelArray.size > 0) {
                            // The first entry is used only if a non-empty order id can be parsed
                            // from it. A null id, or the empty string returned on a parse
                            // exception, falls through to the empty placeholder model.
                            val parsedOrderId: String? = parserOrderIdFromJson(modelArray.getJSONObject(0))
                            if (!parsedOrderId.isNullOrEmpty()) {
                                //正常处理
                                val orderModel = OrderListItemModel(
                                    modelId = generateItemModelId(),
                                    data = modelArray.getJSONObject(0),
                                    protocol = null,
                                    itemType = -1
                                )
                                // The model takes the requested id, not the parsed one.
                                orderModel.thisOrderId = orderId
                                _itemModelData.postValue(orderModel)
                                return
                            }
                        }
                        //如果到都没拿到订单id 显示空的itemModel
                        val orderModel = OrderListItemModel(
                            modelId = generateItemModelId(),
                            data = null,
                            protocol = null,
                            itemType = -1
                        )
                        // The placeholder also carries the requested id, so observers can still
                        // tell which order it stands for.
                        orderModel.thisOrderId = orderId
                        _itemModelData.postValue(orderModel)
                    }
                } catch (e: Exception) {
                    // Exceptions here are logged and reported, but no model is posted.
                    Log.e("OrderListTabViewModel", e.toString())
                    BuyerOrderMainSLSHelper.appendMonitorValue(
                        "exceptedError",
                        "${mtopApi.API_NAME} error:$e"
                    )
                }
            }

            override fun onProgress(p0: String?, p1: Int, p2: Int) {

            }
        })
    }
}
