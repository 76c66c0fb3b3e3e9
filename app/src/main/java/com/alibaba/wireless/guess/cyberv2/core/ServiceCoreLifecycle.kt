/*
 * Pipeline lifecycle hook for the recommendation core. When the "root" id finishes updating, it
 * binds the core to the Cyber context's current protocol. When the core's own component finishes a
 * data update, it records a component refresh.
 */
package com.alibaba.wireless.guess.cyberv2.core

import android.text.TextUtils

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberPipelineLifecycle

import monitor.CyberTracker

class ServiceCoreLifecycle(
    private val service: CyberV2RecServiceCore,
    context: CyberContext
) : EmptyCyberPipelineLifecycle(context) {

    override val name: String = "cyberV2RecServiceCore"

    override fun finishUpdate(id: String, newReadyFloat: Float, oldReadyFloat: Boolean) {
        super.finishUpdate(id, newReadyFloat, oldReadyFloat)
        if (TextUtils.equals("root", id)) {
            service.bindProtocol(service.cyberContext.protocol)
        }
    }

    /**
     * The match compares componentName, not id, against the core's componentId.
     */
    override fun finishUpdateData(id: String, componentName: String, isSuccess: Float, appHotfixid: Boolean) {
        if (TextUtils.equals(componentName, service.componentId)) {
            CyberTracker.instance.trackComponentRefresh()
        }
    }

}
