/*
 * Fetches order summaries and caches them in memory. getOrderInfo answers from orderMemCache when
 * it can; otherwise getOrderRemote sends an mtop order-detail request. On success it walks the
 * returned cell list to build an OrderInfo from the create time, paid amount, first item's picture
 * and title, and summed quantity. Every failure path hands null to the callback, and only
 * successful results are cached.
 */
package com.taobao.message.datasdk.ext.order

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailRequest
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailResponse
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import android.text.TextUtils
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

 object OrderService {
    private const val TAG : String = "OrderService"
    /**
     * Keyed by order id. Failed lookups are never stored here, so a later call for the same id
     * queries the remote again.
     */
    private val orderMemCache : ConcurrentHashMap<Long,OrderInfo> = ConcurrentHashMap()
    /*是否开启订单补齐*/
    private val isEnable : Boolean = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch","resource_allocation_order_enable",true)
    /**
     * @param orderId 订单id
     */
    fun getOrderInfo(orderId :Long,callback: (OrderInfo?) -> Unit){
        /* 有就直接返回*/
        if(orderMemCache.containsKey(orderId)){
            // A cache hit invokes the callback synchronously on the caller's thread. A miss calls
            // back later from the network listener.
            callback(orderMemCache[orderId])
        }else{
            /* 否则从远端查询*/
            getOrderRemote(orderId){ it ->
                it?.run {
                    // Store before notifying, so a request for the same id made from inside the
                    // callback already hits the cache.
                    orderMemCache[orderId] = this
                    callback(this)
                }?: kotlin.run {
                    callback(null)
                }
            }
        }
    }

    /**
     * Delivers the parsed OrderInfo or null through the callback exactly once per request.
     */
    private fun getOrderRemote(orderId: Long,callback: (OrderInfo?) -> Unit){
        // isEnable is read once, when the object is first initialized, so later config changes do
        // not affect it.
        if(!isEnable){
            callback(null)
            return
        }
        /* 参数配置 */
        val request = MtopOrderQueryDetailRequest()
        // Fixed query parameters. Only the non-archived order with this bizOrderId is requested.
        request.appName = "tborder"
        request.appVersion = "1.0"
        request.isArchive = false
        request.bizOrderId = orderId
        /* 访问mtop*/
        CMRemoteBusiness.build(request, Env.getTTID())
                .registerListener(object : IRemoteBaseListener {
                    // Business errors are logged with requestType and context, then reported as
                    // null.
                    override fun onError(requestType: Int, response: MtopResponse?, context: Any?) {
                        MessageLog.e(TAG,"onError(" + requestType +"_"+ context)
                        callback(null)
                    }

                    override fun onSuccess(requestType: Int, response: MtopResponse?, pojo: BaseOutDo?, context: Any?) {
                        if(response == null){
                            callback(null)
                        }else{
                            // The response data is serialized and re-parsed with fastjson so the
                            // nested cells can be walked as JSONObject and JSONArray.
                            val jsonString = response.dataJsonObject.toString()
                            var parsed : OrderInfo? = null
                            try{
                                var start = true
                                var orderInfo = OrderInfo()
                                var quantity = 0
                                val dataObject = JSON.parseObject(jsonString)
                                // Expected layout: data.group[0][orderId] is the array of cells
                                // for this order. A missing level throws and is caught below.
                                val groupArray = dataObject.getJSONObject("data").getJSONArray("group")
                                /* 获取订单的cellData 数据*/
                                val rawOrderInfo = groupArray.getJSONObject(0).getJSONArray(orderId.toString())
                                /*
                                    收集信息
                                    1.下单时间
                                    2.总金额
                                    3.商品的信息
                                        单个商品的name,url
                                        商品数量
                                 */
                                for(cellData in rawOrderInfo){
                                    // A non-object cell aborts the whole parse. The exception is
                                    // caught, so the result becomes null.
                                    if(cellData is JSONObject){
                                        // Cells are handled in array order and unknown cellTypes
                                        // are skipped. If both paydetail and paydetailV2 appear,
                                        // the later one sets totalPrice.
                                        when(cellData["cellType"] as String){
                                            "orderinfo" ->{
                                                orderInfo.createTime = cellData.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONObject("createTime").getString("value")
                                            }
                                            "paydetail" ->{
                                                orderInfo.totalPrice = cellData.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONObject("actualFee").getString("value")
                                            }
                                            "paydetailV2" ->{
                                                // If validValue finds no matching entry, the !!
                                                // throws and the whole order resolves to null.
                                                orderInfo.totalPrice = validValue(cellData.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONArray("payDetails"))!!.getString("value")
                                            }
                                            "sub" -> {
                                                /*
                                                    可能会有退款之类
                                                    在cellData 寻找tag=item
                                                */
                                                val subCellData = cellData.get("cellData") as JSONArray
                                                // A sub cell may hold several rows. Only those
                                                // tagged item count, and itemList[0] throws if there
                                                // are none.
                                                val itemList = subCellData.filter {
                                                    TextUtils.equals("item", ((it as JSONObject).get("tag")) as String)
                                                }
                                                val item = itemList[0] as JSONObject
                                                /* 商品资料*/
                                                val fields = item.getJSONObject("fields")
                                                /*商品的图片和名字*/
                                                if(start){
                                                    // Only the first sub cell supplies the picture and
                                                    // title. Example: two sub cells with quantities 2
                                                    // and 3 give firstItem fields from the first and
                                                    // totalQuantity 5.
                                                    start = false
                                                    orderInfo.firstItemUrl = fields.getString("pic")
                                                    orderInfo.firstItemName = fields.getString("title")
                                                }
                                                // fastjson's getIntValue yields 0 when quantity is
                                                // absent, so such items add nothing.
                                                quantity +=  (fields.getIntValue("quantity"))
                                            }
                                        }
                                    }else{
                                        throw  RuntimeException("cellData's type is not JSONObject, is ${cellData.javaClass}")
                                    }
                                }
                                // orderId and totalQuantity are set only after every cell parsed
                                // without error.
                                orderInfo.orderId = orderId
                                orderInfo.totalQuantity = quantity
                                parsed = orderInfo
                            }catch (e : Exception){
                                // Any parse failure is logged with its stack trace and leaves
                                // parsed null.
                                MessageLog.e(TAG,Log.getStackTraceString(e))
                            }
                            callback(parsed)
                        }

                    }

                    // System errors are handled like business errors: logged, then null.
                    override fun onSystemError(requestType: Int, response: MtopResponse?, context: Any?) {
                        MessageLog.e(TAG,"onSystemError(" + requestType +"_"+ context)
                        callback(null)
                    }

                })
                .startRequest(MtopOrderQueryDetailResponse::class.java)
    }

    /**
     * Returns the first payDetails entry whose name equals one of three fixed labels, or null if
     * none matches or the array is empty.
     */
    fun validValue(array : JSONArray):JSONObject?{
        return array.mapIndexed { index, _ -> array.getJSONObject(index) }.firstOrNull{
            it.getString("name")=="实付款" || it.getString("name")=="应付款" || it.getString("name")=="需付款"
        }
    }

    /* 暂未实现，callback 不会被调用 */
    fun getOrderInfos(orderIds:List<Long>,callback:(Map<Long,OrderInfo>)->Unit){
    }
}
