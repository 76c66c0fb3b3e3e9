/*
 * Fetches the user's receive address with one MTOP call and passes the result back through a
 * RequestCallback. requestReceiveAddress builds the MtopApi and picks one of two API names from an
 * Orange switch. It then hands the request to NetService together with a ReceiveAddressListener.
 * That listener keeps both the callback and the same MtopApi, so it can report outcomes to
 * MtopTracker.
 */
package com.alibaba.wireless.orderlist.network

import androidx.camera.camera2.internal.d1_2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.taobao.orange.OrangeConfig
import service.ServiceLocator
import app.cart3.MtopTracker

/**
 * 请求地址
 * 
 */
class ReceiveAddressFetcher {
    /**
     * 请求收获地址方法
     */
    fun requestReceiveAddress(callback: RequestCallback) {
        // When a surgeon is set and reports support for key "1", the call goes to it, and no
        // request is built or sent here.
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, callback))
                return
            }
        }
        val netService = ServiceLocator.get(NetService::class.java)
        val mtopApi = MtopApi()
        // Version 1.0, session and ecode settings apply to both API names chosen below.
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_SESSION = true
        mtopApi.NEED_ECODE = true

        // 固定参数
        val params: MutableMap<String?, String?> = HashMap<String?, String?>(1)
        params.put("client", "wireless")
        val requestParams: MutableMap<String?, String?> = HashMap<String?, String?>(1)
        requestParams.put("params", JSON.toJSONString(params))

        // The request gets a params entry holding the map above as JSON text, for example
        // {"client":"wireless"}.
        mtopApi.put("params", JSON.toJSONString(params))

        // Only the exact string "true" selects the new API. "false", the "false" default for a
        // missing key, or any other value such as "TRUE" keeps the old one.
        val receiveAddressSwitch = OrangeConfig.getInstance().getConfig("tab4_orderlist_configs", "updateQueryReceiveAddress", "false")
        // 通过配置切换请求区分获取收获地址接口
        if ("true" == receiveAddressSwitch) {
            // Orange配置为true，走新接口
            mtopApi.API_NAME = "mtop.1688.ReceiveAddressRegularService.queryDecisionAddress"
        } else {
            // 配置为 false 或者没有配置，继续走旧接口
            mtopApi.API_NAME = "mtop.1688.trade.receiveaddress.queryDefaultReceiveAddress"
        }

        val mtopRequestBulder = d1_2.b(mtopApi, JSONObject::class.java, true)
        // The listener keeps this MtopApi, so its result handling can pass it to MtopTracker.
        netService.asynConnect(mtopRequestBulder, ReceiveAddressListener(callback, mtopApi), true)
    }

    class ReceiveAddressListener(
        private val callback: RequestCallback,
        private val api: MtopApi
    ) : NetDataListener {
        override fun onDataArrive(netResult: NetResult?) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "2")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, netResult))
                    return
                }
            }
            // A null result ends here, without calling the callback or tracking anything.
            if (netResult == null) {
                return
            }
            val success = netResult.isSuccess()
            // Only a successful result whose data is a JSONObject reaches callback.onSuccess. A
            // successful non-JSONObject payload is tracked with its string form. A failure, or
            // success with null data, falls through to trackResult.
            if (success) {
                val rstData = netResult.data
                if (rstData != null) {
                    if (rstData is JSONObject) {
                        callback.onSuccess(rstData)
                        return
                    }
                    val data: String = rstData.toString()
                    MtopTracker.trackMtopResult(api, netResult, data)
                    return
                }
            }
            MtopTracker.trackResult(api, netResult)
        }

        /**
         * Progress gets no handling beyond the surgeon hand-off.
         */
        override fun onProgress(progress2: String?, progress: Int, total: Int) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "1")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, progress2, progress, total))
                }
            }
        }

        companion object {
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
