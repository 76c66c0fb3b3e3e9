/*
 * Handles the network response for one component's data load and reports the outcome to the owning
 * strategy's monitor and load callback. Result handling is posted through Handler_.getInstance()
 * rather than run inline, and success or failure is decided inside that posted block.
 */
package com.alibaba.wireless.cyber.loadstrategy

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

class NormalComponentLoadStrategyLoadListener(
    private val isDowngrade: Boolean,
    private val strategy: NormalComponentLoadStrategy,
    private val componentModel: ComponentModel
) : NetDataListener {
    override fun onProgress(desc: String?, size: Int, total: Int) {}

    /**
     * A null result returns at once, so neither the success nor the failure callback fires for it.
     */
    override fun onDataArrive(netRes: NetResult?) {
        if (netRes == null) {
            return
        }
        Handler_.getInstance().post {
            // The component data is the nested "data" object of a JSONObject payload; anything
            // else counts as a failure.
            val json = (netRes.data as? JSONObject)?.getJSONObject("data")
            if (netRes.isApiSuccess && json != null) {
                // isDowngrade only picks which monitor event is recorded; handling and the success
                // callback are identical either way.
                if (isDowngrade) {
                    strategy.cyberLoadMonitor.onSSEComponentDataLoadDowngraded(
                        componentModel.componentProtocol
                    )
                } else {
                    strategy.cyberLoadMonitor.onComponentDataLoadSucceed(
                        componentModel.componentProtocol
                    )
                }
                // The strategy processes the json before the callback is notified.
                strategy.handleComponentModel(componentModel, json)
                strategy.iLoadStrategyCallback.onComponentLoadSuccess(componentModel, json)
            } else {
                // Covers both API failure and missing data; only the component type is reported.
                strategy.cyberLoadMonitor.onComponentDataLoadFailed(componentModel.componentProtocol?.componentType)
                strategy.iLoadStrategyCallback.onComponentLoadFail(componentModel)
            }
        }
    }
}
