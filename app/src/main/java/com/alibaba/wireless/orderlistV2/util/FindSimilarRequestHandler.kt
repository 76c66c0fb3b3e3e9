/*
 * Fetches image-based similar-product recommendations for an order-list item and stores them on
 * the item. startOneRequest reads the image URL at "fields.pic" and sends an asynchronous request.
 * The listener checks the response with isErrorItem, trims its offer list with filterOfferList,
 * writes it into fields.client_expand, reassigns itemModel.data and then calls requestFinish from
 * RequestHandler. Before running their own bodies, methods ask InstrumentAPI whether surgeonFlag
 * supports their id; if it does, the call is dispatched there and the local body is skipped. The
 * generic valueAt extension reads nested values from both the item data and the response.
 */
package com.alibaba.wireless.orderlistV2.util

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

class FindSimilarRequestHandler(onePagePreAsyncRequestManager: OnePagePreAsyncRequestManager) : RequestHandler(onePagePreAsyncRequestManager)  {


    override fun startOneRequest(itemModel: ItemModel) {
        if(InstrumentAPI.support(surgeonFlag,"1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this,itemModel))
            return
        }
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        val data = itemModel.data
        val fields1 = data.valueAt<JSONObject>("fields")
        // An item without a "fields" object returns here, so no request is sent and requestFinish
        // is not called.
        if (null == fields1) return
        val imageUrl = fields1.getString("pic");

        val api : MtopApi = MtopApi().apply {
                // imageUrl is null when "pic" is absent, and it is still put into the params map.
                put("params", mapOf(
                "imageAddress" to imageUrl,
                "pageIndex" to "1",             //页码
                "pageSize" to "10",             //单页商品量
                "searchScene" to "image",       //图片检索场景
                "interfaceName" to "simpleImageSearchService",  //接口标识
                "subChannel" to "SHOP_CART_PAGE",               //接口业务
                "categoryId" to "-1",                           //无类目约束
                "withoutAd" to "true"                          //不需要广告
                ))
                put("appId", "YOUR_APP_ID")
            API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
            VERSION = "2.0"
        }
        // The response is parsed as a JSONObject, which is why the listener casts netResult.data
        // before isErrorItem.
        val netRequest: NetRequest = NetRequest(api, JSONObject::class.java)
        netService.asynConnect(netRequest,
                object : NetDataListener {
                    // This field belongs to the listener and is separate from the companion's
                    // surgeonFlag, so dispatch ids "2" and "1" inside the listener are checked
                    // against it.
                    @Transient
                    private var surgeonFlag: ISurgeon? = null

                    override fun onDataArrive(netResult: NetResult?) {
                        if(InstrumentAPI.support(surgeonFlag,"2")) {
                            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this,netResult))
                            return
                        }
                        if (null == netResult){
                            return
                        }
                        val resultData = netResult.data
                        if (null != resultData && netResult.isApiSuccess) {
                            // With exactly 2 offers the result counts as an error and the item is
                            // left unchanged. With 5 offers it is accepted and trimmed to 3.
                            if(!isErrorItem(resultData as? JSONObject)) {
                                // An empty response passes isErrorItem, so this fallback stores an
                                // empty object as recommendSimilarData.
                                val fields2 = netResult.data.valueAt<JSONObject>("data") ?: JSONObject()
                                filterOfferList(fields2)
                                val fields3 = fields1.valueAt<JSONObject>("client_expand") ?: JSONObject()
                                fields3["recommendSimilarData"] = fields2
                                fields3["isExchangeSupplyNewUI"] = true
                                fields1["client_expand"] = fields3
                                // fields1 lives inside data and was changed in place. A new
                                // JSONObject built from data is then assigned to the model.
                                itemModel.data = JSONObject(data)
                            }
                        }

                        // This runs for every non-null result, whether or not the item was
                        // updated.
                        requestFinish()
                    }

                    override fun onProgress(desc: String?, size: Int, total: Int) {
                        if(InstrumentAPI.support(surgeonFlag,"1")) {
                            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this,desc,size,total))
                        }
                    }
                })

    }



    companion object {
        const val FIND_SIMILAR = "find_similar"
        /**
         * Because this field is in the companion, all instances share it.
         */
        @Transient
        private var surgeonFlag:ISurgeon? = null
    }

    /**
     * 按点分隔的路径逐级取值，路径不存在或类型不符时返回 null
     */
    private inline fun <reified T> Any?.valueAt(path: String): T? {
        var current: Any? = this
        for (key in path.split(".")) {
            current = when (current) {
                is JSONObject -> current[key]
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    // For example, "offerList.5" on a three-element array returns null instead of
                    // throwing.
                    if (index == null || index < 0 || index >= current.size) return null
                    current[index]
                }
                else -> return null
            }
        }
        // This is true when T is String or a supertype of it. Because T is reified, object and
        // array values then come back as JSON text.
        if ("" is T) {
            when (current) {
                is JSONObject -> return JSONObject.toJSONString(current) as T
                is JSONArray -> return JSONArray.toJSONString(current) as T
            }
        }
        // A value of the wrong type yields null rather than a cast failure.
        return current as? T
    }

    private fun filterOfferList(recommendData: JSONObject) {
        if(InstrumentAPI.support(surgeonFlag,"2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this,recommendData))
            return
        }
        val array = recommendData.valueAt<JSONArray>("offerList") ?: return
        // The array is trimmed in place to its first three offers, so the caller's recommendData
        // is changed.
        while (array.size > 3) {
            array.removeLast()
        }
    }

    /**
     * 推荐结果中商品不足三个时视为错误项；响应为空时不算错误
     */
    private fun isErrorItem(extraModelData: JSONObject?):Boolean{
        if(InstrumentAPI.support(surgeonFlag,"3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this,extraModelData)) as Boolean
        }
        // A null or empty response is not treated as an error.
        if(extraModelData.isNullOrEmpty()){
            return false
        }
        val dataObj = extraModelData?.getJSONObject("data")
        if(dataObj == null){
            return true
        }
        val array = dataObj.valueAt<JSONArray>("offerList")
        if(array==null){
            return true
        }
        return array.size <3

    }

}
