/*
 * Turns each order list request result into one alarm commit that carries its params and request
 * type as JSON text, and writes a debug log tagged by request type. The monitor instance is
 * created once, when the object loads, and every call shares it.
 */
package com.alibaba.wireless.orderlist.track

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor

/**
 * Sends order request results to the PelriTo app monitor under one module and alarm point.
 */
object OrderMonitor {

    // 由 Surgeon 框架自动生成
    @Transient
    private var surgeonFlag: ISurgeon? = null

    private const val MONITOR_MODULE = "OrderListPage"
    private const val MONITOR_ALARM_POINT = "OrderListTrace"
    private const val MODULE = "OrderList"
    private var monitor: DinamicAppMonitor = DinamicAppMonitorImp()

    /**
     * Track Order Request 订单网络请求监控
     * @param type 请求类型
     * @param success 是否成功
     * @param params 待监控的数据
     */
    fun trackRequestWithType(
        @RequestType type: String, success: Boolean,
        params: JSONObject
    ) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this, type, success, params)
            )
            return
        }
        // Copying into a new object keeps the caller's params free of the added requestName; a
        // requestName already in params is replaced.
        val map = JSONObject()
        map.putAll(params)
        map["requestName"] = type
        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, map.toString())
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, map.toString(), "", "")
        }
    }

    fun log(@RequestType type: String, isSuccess: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any>(this, type, isSuccess)
            )
            return
        }
        // The tag joins MODULE and the type, so a type of "render" logs under "OrderList-render".
        Log.d("$MODULE-$type", "success: $isSuccess")
    }
}
