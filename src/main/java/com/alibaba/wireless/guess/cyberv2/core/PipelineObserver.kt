package com.alibaba.wireless.guess.cyberv2.core

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberPipelineLifecycle

/**
 * Watches the cyber pipeline of the page: each time a render has finished, the core is bound again
 * to the page's current protocol, so its model follows the recommend component of the new page.
 */
class PipelineObserver(
    private val serviceCore: CyberV2RecServiceCore,
    private val cyberContext: CyberContext
) : ICyberPipelineLifecycle {

    override val name: String = "PipelineObserver_${serviceCore.hashCode()}"

    override fun finishRender(name: String, cost: Float, success: Boolean) {
        if (success) {
            serviceCore.bindProtocol(cyberContext.protocol)
        }
    }

    override fun startParse(name: String) {}
    override fun finishParse(name: String, cost: Float, success: Boolean) {}
    override fun onParseComponentUnavailable(name: String, type: String) {}
    override fun startBuild(name: String) {}
    override fun finishBuild(name: String, cost: Float, success: Boolean) {}
    override fun startInsert(name: String, id: String, position: Int, type: Int) {}
    override fun finishInsert(name: String, id: String, cost: Float, success: Boolean) {}
    override fun startUpdate(name: String) {}
    override fun finishUpdate(name: String, cost: Float, success: Boolean) {}
    override fun startRemove(name: String, id: String, position: Int, type: Int) {}
    override fun finishRemove(name: String, id: String, cost: Float, success: Boolean) {}
    override fun startAddMore(name: String, id: String, type: Int) {}
    override fun finishAddMore(name: String, id: String, cost: Float, success: Boolean) {}
    override fun startUpdateData(name: String, id: String) {}
    override fun finishUpdateData(name: String, id: String, cost: Float, success: Boolean) {}
    override fun startRemove(name: String, ids: List<String>, type: Int) {}
    override fun finishRemove(name: String, ids: List<String>, cost: Float, success: Boolean) {}
    override fun startUpdateData(name: String, ids: List<String>, position: Int) {}
    override fun finishUpdateData(name: String, ids: List<String>, cost: Float, success: Boolean) {}
    override fun startRender(name: String) {}
    override fun findViewNotFound(name: String, resultName: String) {}
}
