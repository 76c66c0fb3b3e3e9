/*
 * Turns one network reply for a component into load-strategy outcomes. onDataArrive posts the
 * reply to a handler, and handleComponentResult reports it to the strategy's load monitor, then on
 * success applies the data before calling the success callback.
 */
package com.alibaba.wireless.cyber.loadstrategy

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

class ComponentFetchListener(
    private val strategy: NormalComponentLoadStrategy,
    private val componentModel: ComponentModel
) : NetDataListener {

    /**
     * Fixed at false, so this listener always reports ordinary success and never the SSE downgrade
     * event.
     */
    private val refresh = false;

    companion object {
        /**
         * Lets Java code call this as a static method, for example with refresh set to true.
         */
        @JvmStatic
        fun handleComponentResult(
            result: NetResult,
            refresh: Boolean,
            strategy: NormalComponentLoadStrategy,
            componentModel: ComponentModel
        ) {
            // The component data is the nested "data" object of a JSONObject payload; anything
            // else counts as a failure.
            val componentData = (result.data as? JSONObject)?.getJSONObject("data")
            // The monitor hears of the failure before the callback, and returning here leaves the
            // model without applied data.
            if (!result.isApiSuccess || componentData == null) {
                strategy.cyberLoadMonitor.onComponentDataLoadFailed(componentModel.componentProtocol?.componentType)
                strategy.iLoadStrategyCallback.onComponentLoadFail(componentModel)
                return
            }
            // True records the SSE downgrade event instead of ordinary success; the data path
            // after it is the same.
            if (refresh) {
                strategy.cyberLoadMonitor.onSSEComponentDataLoadDowngraded(componentModel.componentProtocol)
            } else {
                strategy.cyberLoadMonitor.onComponentDataLoadSucceed(componentModel.componentProtocol)
            }
            //apply data
            NormalComponentLoadStrategy.applyComponentData(strategy, componentModel, componentData)
            //callback
            strategy.iLoadStrategyCallback.onComponentLoadSuccess(componentModel, componentData)
        }
    }

    override fun onProgress(tag: String?, current: Int, total: Int) {

    }

    override fun onDataArrive(result: NetResult?) {
        // A null result is dropped without any failure callback; otherwise handling runs later on
        // the handler, not inside this call.
        result?.run {
            Handler_.getHandler().post { handleComponentResult(this, refresh, strategy, componentModel) }
        }
    }


}
