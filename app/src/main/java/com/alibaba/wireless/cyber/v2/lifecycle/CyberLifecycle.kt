/*
 * Bundles the six lifecycle channels of one CyberContext (pipeline, load, view, DX render, native
 * render and performance) and hands them out through read-only properties. All six are created
 * eagerly when a CyberLifecycle is constructed, each with the same context. Each getter returns
 * its stored instance unless the class-wide surgeonFlag hook claims the getter's dispatch id. In
 * that case the patch's result is cast to the declared type and returned instead.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.context.CyberContext

class CyberLifecycle(cyberContext: CyberContext) : ICyberLifecycle {

    /**
     * The channels are built in declaration order. Constructing CyberDXRenderLifecycle here also
     * registers its logging and performance observers, so they exist before any caller reads
     * dxRenderLifecycle.
     */
    private val pipelineLifecycleValue = CyberPipelineLifecycle(cyberContext)
    private val cyberLoadLifecycle = CyberLoadLifecycle(cyberContext)
    private val cyberViewLifecycle = CyberViewLifecycle(cyberContext)
    private val cyberDXRenderLifecycle = CyberDXRenderLifecycle(cyberContext)
    private val cyberNativeRenderLifecycle = CyberNativeRenderLifecycle(cyberContext)
    private val cyberPerformanceLifecycle = CyberPerformanceLifecycle(cyberContext)

    /**
     * Unpatched reads return the same object every time, so observers registered on it persist
     * across calls. A patched result of another type fails the cast and throws.
     */
    override val pipelineLifecycle: CyberPipelineLifecycle
        get() {
            if (InstrumentAPI.support(surgeonFlag, getPipelineLifecycleDispatchId)) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getPipelineLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle
            }
            return pipelineLifecycleValue
        }

    override val loadLifecycle: CyberLoadLifecycle
        get() {
            if (InstrumentAPI.support(surgeonFlag, getLoadLifecycleDispatchId)) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getLoadLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberLoadLifecycle
            }
            return cyberLoadLifecycle
        }

    override val viewLifecycle: CyberViewLifecycle
        get() {
            if (InstrumentAPI.support(surgeonFlag, getViewLifecycleDispatchId)) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getViewLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberViewLifecycle
            }
            return cyberViewLifecycle
        }

    /**
     * Callers that register render observers depend on receiving this stored instance. A patch
     * returning a different CyberDXRenderLifecycle would hand them a separate observer map.
     */
    override val dxRenderLifecycle: CyberDXRenderLifecycle
        get() {
            if (InstrumentAPI.support(surgeonFlag, getDXRenderLifecycleDispatchId)) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getDXRenderLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberDXRenderLifecycle
            }
            return cyberDXRenderLifecycle
        }

    override val nativeRenderLifecycle: CyberNativeRenderLifecycle
        get() {
            if (InstrumentAPI.support(
                        surgeonFlag,
                        getNativeRenderLifecycleDispatchId
                    )
            ) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getNativeRenderLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberNativeRenderLifecycle
            }
            return cyberNativeRenderLifecycle
        }

    override val performanceLifecycle: CyberPerformanceLifecycle
        get() {
            if (InstrumentAPI.support(
                        surgeonFlag,
                        getPerformanceLifecycleDispatchId
                    )
            ) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getPerformanceLifecycleDispatchId,
                    arrayOf<Any>(this)
                ) as com.alibaba.wireless.cyber.v2.lifecycle.CyberPerformanceLifecycle
            }
            return cyberPerformanceLifecycle
        }

    /**
     * These ids are read only inside the getters, so it does no harm that they are declared after
     * the channel fields. Each id stays paired with one getter (1 to 6) so that patch routing
     * reaches the intended property.
     */
    private val getPipelineLifecycleDispatchId = "1"

    private val getLoadLifecycleDispatchId = "2"

    private val getViewLifecycleDispatchId = "3"

    private val getDXRenderLifecycleDispatchId = "4"

    private val getNativeRenderLifecycleDispatchId = "5"

    private val getPerformanceLifecycleDispatchId = "6"

    /**
     * Held in the companion, so one hook covers every CyberLifecycle. Each dispatch passes the
     * specific instance as its only argument.
     */
    companion object {
        // Hot-patch hook: when a patch is installed, calls are routed through it
        private var surgeonFlag: ISurgeon? = null
    }
}
