/*
 * Records page-load milestones for one page as Stage events passed to the inherited collect, and
 * logs each one through CyberLog. Normal page, extra page and component loads emit start and end
 * stages that share one span name string with the two SpanInfo flags swapped. SSE, cache, recovery
 * and render stages carry no SpanInfo. A shared counter and flag compare component data callbacks
 * with pageModel.componentModels.size, and once onRender sees them match, counting and custom
 * tracking stop.
 */
package com.alibaba.wireless.cyber.log

import android.os.SystemClock

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.performance.monitor.AbstractLoadMonitorModel
import com.alibaba.wireless.performance.monitor.SpanInfo
import com.alibaba.wireless.performance.monitor.Stage
import com.alibaba.wireless.ut.DataTrack

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * pageModel is a var, but lifecycleId and isStreamRender read it only once, at construction;
 * methods taking their own pageModel parameter use that one instead.
 */
class CyberLoadMonitor(var pageModel: PageModel): AbstractLoadMonitorModel() {

    /**
     * Joins the process id, this instance's hash code and elapsed boot time with @, so tracking
     * events from different monitor instances can be told apart.
     */
    private val lifecycleId: String = "${android.os.Process.myPid()}@${hashCode()}@${SystemClock.elapsedRealtime()}"

    /**
     * Sequence number for tracking events, starting at 0; getAndIncrement hands each event the
     * next value, even across threads.
     */
    private val stageId = AtomicInteger(0)

    /**
     * True only when the parameter is exactly the string "true"; a missing key or any other
     * spelling gives false.
     */
    private val isStreamRender: Boolean = pageModel.paramsModel["isStreamRender"] == "true"

    private val dataReceivedCount = AtomicInteger(0)

    /**
     * Set only by onRender and never reset; once true, onDataLoadCallback and dataTrack return at
     * once.
     */
    private var isAllDataReceived = AtomicBoolean(false)

    fun onNormalPageLoadStarted() {
        CyberLog.d("onNormalPageLoadStarted: ${pageModel.pageName}")
        // Opens the normal page load span; onPageProtocolLoadSucceed and onPageLoadFailed close it
        // with the same span name and the two flags reversed.
        collect(Stage(
            "onCyberNormalPageLoadStarted",
            pageModel.pageName,
            "",
            SpanInfo(
                false,
                true,
                "onCyberNormalPageLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    fun onPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLog.d("get page protocol $pageProtocol from request succeed")
        collect(Stage(
            "onCyberPageProtocolLoadSucceed",
            pageModel.pageName,
            "",
            SpanInfo(
                true,
                false,
                "onCyberNormalPageLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    /**
     * The pageModel parameter shadows the property, so the stage target and span name come from
     * the passed model; the span pairs with the start stage only when the page names match.
     */
    fun onPageLoadFailed(pageModel: PageModel, msg: String) {
        CyberLog.d("onPageLoadFailed: ${pageModel.pageName}, $msg")
        collect(Stage(
            "onCyberPageLoadFailed",
            pageModel.pageName,
            "",
            SpanInfo(
                true,
                false,
                "onCyberNormalPageLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    fun onExtraPageNetLoadStarted() {
        CyberLog.d("onExtraPageNetLoadStarted: ${pageModel.pageName}")
        collect(Stage(
            "onCyberExtraPageNetLoadStarted",
            pageModel.pageName,
            "",
            SpanInfo(
                false,
                true,
                "onCyberExtraPageNetLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    fun onExtraPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLog.d("get page protocol $pageProtocol from request succeed")
        collect(Stage(
            "onCyberExtraPageProtocolLoadSucceed",
            pageModel.pageName,
            "",
            SpanInfo(
                true,
                false,
                "onCyberExtraPageNetLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    fun onExtraPageLoadFailed(pageModel: PageModel, msg: String) {
        CyberLog.d("onExtraPageLoadFailed: ${pageModel.pageName}, $msg")
        collect(Stage(
            "onCyberExtraPageLoadFailed",
            pageModel.pageName,
            "",
            SpanInfo(
                true,
                false,
                "onCyberExtraPageNetLoad${pageModel.pageName}",
                ""
            )
        ))
    }

    fun onSSELoadStarted() {
        CyberLog.d("onSSELoadStarted: ${pageModel.pageName}")
        // SSE stages are collected without SpanInfo, so they open or close no span.
        collect(Stage(
            "onCyberSSELoadStarted",
            pageModel.pageName,
            ""
        ))
    }

    fun onSSEPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLog.d("get page protocol $pageProtocol from sse request succeed")
        collect(Stage(
            "onCyberSSEPageProtocolLoadSucceed",
            pageModel.pageName,
            ""
        ))
    }

    fun onSSELoadFailed(pageModel: PageModel, receivedDataCounts: Int?, msg: String?) {
        CyberLog.d("onSSELoadFailed: ${pageModel.pageName}, data received counts: ${receivedDataCounts}, $msg")
        collect(Stage(
            "onCyberSSELoadFailed",
            pageModel.pageName,
            ""
        ))
    }

    fun onComponentDataLoadStarted(componentProtocol: ComponentProtocol?) {
        CyberLog.d("get component ${componentProtocol?.componentType} data started")
        // A null protocol yields a null target and the span name onCyberComponentDataLoadnull,
        // which still pairs with an end call that also has a null type.
        collect(Stage(
            "onCyberComponentDataLoadStarted",
            componentProtocol?.componentType,
            "",
            SpanInfo(
                false,
                true,
                "onCyberComponentDataLoad${componentProtocol?.componentType}",
                ""
            )
        ))
    }

    fun onComponentDataLoadSucceed(componentProtocol: ComponentProtocol?) {
        CyberLog.d("get component ${componentProtocol?.componentType} data from request succeed")
        collect(Stage(
            "onCyberComponentDataLoadSucceed",
            componentProtocol?.componentType,
            "",
            SpanInfo(
                true,
                false,
                "onCyberComponentDataLoad${componentProtocol?.componentType}",
                ""
            )
        ))
    }

    /**
     * Takes a plain name, so callers must pass the componentType used at start for the span names
     * to match.
     */
    fun onComponentDataLoadFailed(componentName: String?) {
        CyberLog.d("get component $componentName data from request failed")
        collect(Stage(
            "onCyberComponentDataLoadFailed",
            componentName,
            "",
            SpanInfo(
                true,
                false,
                "onCyberComponentDataLoad${componentName}",
                ""
            )
        ))
    }

    fun onSSEComponentDataLoadSucceed(componentProtocol: ComponentProtocol?) {
        CyberLog.d("get component ${componentProtocol?.componentType} data from SSE request succeed")
        collect(Stage(
            "onCyberSSEComponentDataLoadSucceed",
            componentProtocol?.componentType,
            "",
        ))
    }

    fun onSSEComponentDataLoadFailed(componentName: String) {
        CyberLog.d("get component $componentName data from SSE request failed")
        collect(Stage(
            "onCyberSSEComponentDataLoadFailed",
            componentName,
            "",
        ))
    }

    fun onSSELoadFinished(targetReceivedDataCounts: Int?, receivedDataCounts: Int?) {
        // Compares nullable Ints by value: two nulls count as equal and log at debug level, while
        // target 5 and received 4 log at error level; the stage is collected either way.
        if(receivedDataCounts != targetReceivedDataCounts) {
            CyberLog.e("get data from sse request finished, data received counts: $receivedDataCounts, target receive count $targetReceivedDataCounts, received count $receivedDataCounts")
        } else {
            CyberLog.d("get data from sse request finished, data received counts: $receivedDataCounts, target receive count $targetReceivedDataCounts, received count $receivedDataCounts")
        }
        collect(Stage(
            "onCyberSSELoadFinished",
            pageModel.pageName,
            "",
        ))
    }

    fun onSSELoadDowngraded() {
        CyberLog.d("onSSELoadDowngraded")
        collect(Stage(
            "onCyberSSELoadDowngraded",
            pageModel.pageName,
            "",
        ))
    }

    fun onSSEComponentDataLoadDowngraded(componentProtocol: ComponentProtocol?) {
        CyberLog.d("onSSEComponentDataLoadDowngraded: ${componentProtocol?.componentType}")
        collect(Stage(
            "onCyberSSEComponentDataLoadDowngraded",
            componentProtocol?.componentType,
            "",
        ))
    }

    fun onCacheHit() {
        CyberLog.d("onCacheHit: ${pageModel.pageName}")
        collect(Stage(
            "onCyberCacheHit",
            pageModel.pageName,
            "",
        ))
    }

    fun onCacheMiss() {
        CyberLog.d("onCacheMiss: ${pageModel.pageName}")
        collect(Stage(
            "onCyberCacheMiss",
            pageModel.pageName,
            "",
        ))
    }

    fun onDisasterRecovery() {
        CyberLog.d("onDisasterRecovery: ${pageModel.pageName}")
        collect(Stage(
            "onCyberDisasterRecovery",
            pageModel.pageName,
            "",
        ))
    }

    fun onCyberUIReady() {
        CyberLog.d("onCyberUIReady: ${pageModel.pageName}")
        collect(Stage(
            "onCyberCyberUIReady",
            pageModel.pageName,
            "",
        ))
    }

    fun onRender() {
        CyberLog.d("onRender")
        collect(Stage(
            "onRender",
            pageModel.pageName,
            "",
        ))
        // The render stage is collected first, so every render is reported; only the completion
        // check is skipped.
        if(isAllDataReceived.get()) { return }
        // With 3 component models and 3 callbacks so far, this render sets the flag; with 2 it
        // stays clear until a later render. With no models and no callbacks, 0 equals 0 and the
        // first render sets it.
        if(dataReceivedCount.get() == pageModel.componentModels.size) {
            isAllDataReceived.set(true)
        }
    }

    private fun onDataLoadCallback() {
        if(isAllDataReceived.get()) { return }
        // addAndGet increments and reads in one atomic step, so only the call that brings the
        // count to the total emits onAllDataReceived; later calls push it past and emit nothing.
        // With zero component models the first call yields 1, so the event never fires here.
        if(dataReceivedCount.addAndGet(1) == pageModel.componentModels.size) {
            CyberLog.d("onAllDataReceived")
            collect(Stage(
                "onAllDataReceived",
                pageModel.pageName,
                "",
            ))
        }
    }

    // Reports a custom tracking event for the given load stage
    private fun dataTrack(stage: String, componentName: String? = null, componentId: String? = null) {
        if(isAllDataReceived.get()) { return }
        val params = HashMap<String, String>()
        params["lifecycleId"] = lifecycleId
        // Events under one lifecycleId get ids 0, 1, 2 and so on.
        params["id"] = stageId.getAndIncrement().toString()
        // Stage "render" with component id "c1" becomes "render_c1"; without an id the stage is
        // unchanged.
        params["stage"] = "${stage}${componentId?.let { "_$it" } ?: ""}"
        params["timestamp"] = SystemClock.elapsedRealtime().toString()
        if(componentName != null) {
            params["componentType"] = componentName
        }
        if(componentId != null) {
            params["componentId"] = componentId
        }
        // For stage "render" and id "c1" this gives CBT_SSE_render_c1 when isStreamRender is true,
        // otherwise CBT_render_c1.
        val stageName = "CBT${if(isStreamRender) "_SSE" else ""}_${stage}${componentId?.let { "_$it" } ?: ""}"
        DataTrack.getInstance().customEvent(pageModel.pageName, stageName, params)
    }

    override fun getName(): String {
        return "FalcoUT"
    }

}
