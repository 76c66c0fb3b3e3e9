/*
 * Lets subclasses start and finish Falco business spans under the module they declare. createSpan
 * records the module and scene once each in the registry's lists, builds a span from the global
 * tracer, optionally parents it, and tags its start time. endSpan finishes the span with a status.
 * If no tracer is available, createSpan returns null and endSpan does nothing.
 */
package com.alibaba.wireless.home.falco.base

import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.analysis.v3.FalcoGlobalTracer
import com.taobao.analysis.v3.o

/**
 *  Falco 可观察对象基类
 */
abstract class FalcoObservableBase {

    /**
     * 创建span
     */
    fun createSpan(scene: String, parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val tracerRegistry = o.a_2.a
        val spanModule = module
        // 把模块和场景登记到 Falco 的列表中
        if (!tracerRegistry.h.contains(spanModule) && spanModule.isNotEmpty()) {
            tracerRegistry.h.add(spanModule)
        }
        if (!tracerRegistry.i.contains(scene) && scene.isNotEmpty()) {
            tracerRegistry.i.add(scene)
        }
        val tracer = FalcoGlobalTracer.get()
        val builder = tracer?.buildSpan(spanModule, scene)

        if (parentSpan != null) {
            builder?.asChildOf(parentSpan)
        }
        // The startTime tag holds wall-clock epoch milliseconds, taken when the span starts.
        return builder?.startBusinessSpan()?.apply {
            setTag("startTime", System.currentTimeMillis())
        }
    }

    fun endSpan(span: FalcoBusinessSpan?, status: String) {
        span?.finish(status)
    }

    /**
     * Serves both as the registered module name and as the span's module. An empty value still
     * builds a span but is never registered.
     */
    abstract val module: String
}
