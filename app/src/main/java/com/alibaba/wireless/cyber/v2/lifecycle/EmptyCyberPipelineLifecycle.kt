/*
 * Implements the pipeline lifecycle with an empty body for every callback, so a subclass overrides
 * only the events it needs and the rest do nothing. Callbacks come in start and finish pairs keyed
 * by a string id, and each finish carries a Float time and a success flag. No state is kept, and
 * nothing checks that a start is followed by its finish.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.context.CyberContext

/**
 * Open so it can be a base class; the context is private, so a subclass needs its own reference to
 * it.
 */
open class EmptyCyberPipelineLifecycle(private val cyberContext: CyberContext) : ICyberPipelineLifecycle {
    /**
     * Fixed label, returned by any subclass that does not override it.
     */
    override val name: String
        get() = "EmptyCyberPipelineLifecycle"

    override fun findViewNotFound(id: String, functionName: String) {
    }

    override fun onParseComponentUnavailable(id: String, componentName: String) {
    }

    override fun startParse(id: String) {
    }

    override fun finishParse(id: String, time: Float, success: Boolean) {
    }

    override fun startRender(id: String) {
    }

    override fun finishRender(id: String, time: Float, success: Boolean) {
    }

    override fun startUpdate(id: String) {
    }

    override fun finishUpdate(id: String, time: Float, success: Boolean) {
    }

    override fun startUpdateData(id: String, componentName: String) {
    }

    override fun finishUpdateData(id: String, componentName: String, time: Float, success: Boolean) {
    }

    /**
     * The list form adds an Int flag and is picked over the single-name form by argument types;
     * overriding one form leaves the other a no-op.
     */
    override fun startUpdateData(id: String, componentNames: List<String>, flag: Int) {
    }

    override fun finishUpdateData(id: String, componentNames: List<String>, time: Float, success: Boolean) {
    }

    override fun startBuild(id: String) {
    }

    override fun finishBuild(id: String, time: Float, success: Boolean) {
    }

    override fun startAddMore(id: String, componentName: String, position: Int) {
    }

    override fun finishAddMore(id: String, componentName: String, time: Float, success: Boolean) {
    }

    override fun startInsert(id: String, componentName: String, position: Int, count: Int) {
    }

    override fun finishInsert(id: String, componentName: String, time: Float, success: Boolean) {
    }

    override fun startRemove(id: String, componentName: String, position: Int, count: Int) {
    }

    override fun finishRemove(id: String, componentName: String, time: Float, success: Boolean) {
    }

    override fun startRemove(id: String, componentNames: List<String>, position: Int) {
    }

    override fun finishRemove(id: String, componentNames: List<String>, time: Float, success: Boolean) {
    }
}
