/*
 * Passes the results of a workbench protocol load to the fragment and ends a page-load tracing
 * span at most once. Protocol deliveries, request errors and request failures are posted to the
 * main handler and handled by the companion functions, which update the fragment's views.
 * Component callbacks go straight to the fragment. Two BooleanRefs are held by reference, so every
 * callback and posted task sees the same state: firstProtocolReceived records that a non-null
 * protocol arrived, and pageLoadSpanEnded guards endPageLoadSpan, so whichever path ends the span
 * first wins.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.workbench.v3.datasource.IWorkbenchV3ProtocolListener
import com.taobao.analysis.v3.FalcoBusinessSpan
import falco.FalcoSpanRecorder
import kotlin.jvm.internal.Ref

/**
 * flag is forwarded unchanged to handleComponentDataLoaded, and it is passed on for network
 * protocol deliveries.
 */
class LoadRequestListener(
    private val firstProtocolReceived: Ref.BooleanRef,
    private val fragment: WorkbenchFragmentV3,
    private val pageLoadSpan: FalcoBusinessSpan?,
    private val pageLoadSpanEnded: Ref.BooleanRef,
    private val flag: Boolean,
) : IWorkbenchV3ProtocolListener {

    /**
     * Cached and cross-version results are dispatched with withSpan and flag both false. Only
     * onProtocolLoaded passes true and the constructor's flag.
     */
    override fun onCachedProtocolLoaded(protocol: Protocol?) {
        dispatchProtocol(protocol, false, false)
    }

    override fun onCrossVersionProtocolLoaded(protocol: Protocol?) {
        dispatchProtocol(protocol, false, false)
    }

    override fun onProtocolLoaded(protocol: Protocol?) {
        dispatchProtocol(protocol, true, flag)
    }

    private fun dispatchProtocol(protocol: Protocol?, withSpan: Boolean, flag: Boolean) {
        // Only the first delivery carries the page-load span.
        val isFirst = firstProtocolReceived.element.not()
        // The mark is set before posting, and only for a non-null protocol, so a null delivery
        // leaves the next one still counted as first. Example: a cached null followed by a network
        // protocol gives isFirst = true on both calls, and only the second call sets the mark.
        if (protocol != null && isFirst) {
            firstProtocolReceived.element = true
        }
        // The fragment is handled on the main thread. isFirst is captured at this point, not when
        // the task runs.
        Handler_.getMainHandler().post {
            handleProtocolLoaded(fragment, protocol, isFirst, pageLoadSpan, withSpan, flag, pageLoadSpanEnded)
        }
    }

    override fun onLoadError(errMsg: String?) {
        // The error is handled on the main thread, like protocol deliveries, and errMsg itself is
        // not used.
        Handler_.getMainHandler().post {
            onRequestError(
                firstProtocolReceived,
                fragment,
                pageLoadSpanEnded,
                pageLoadSpan
            )
        }
    }

    override fun onLoadFinished() {
        // This runs on the caller's thread without posting. If no non-null protocol has arrived by
        // now, the span is ended with the empty-result message.
        fragment.performanceManager.onRequestFinish()
        if (!firstProtocolReceived.element) {
            endPageLoadSpan(
                pageLoadSpanEnded,
                pageLoadSpan,
                "falco_error_LoadWorkbenchV3Page_request_finished_empty"
            )
        }
    }

    override fun onLoadFail(errMsg: String?) {
        Handler_.getMainHandler()
            .post { onRequestFail(firstProtocolReceived, fragment, pageLoadSpanEnded, pageLoadSpan) }
    }

    override fun onComponentDataLoaded(key: String, data: JSONObject) {
        fragment.handleComponentDataLoaded(key, data, flag)
    }

    override fun onComponentLoadFail(key: String, componentVersion: String?) {
        fragment.handleComponentLoadFail(key, componentVersion)
    }

    companion object {
        /**
         * Ends the page-load span once; later calls (another delivery or error) leave it as it is.
         */
        @JvmStatic
        fun endPageLoadSpan(pageLoadSpanEnded: Ref.BooleanRef, pageLoadSpan: FalcoBusinessSpan?, msg: String) {
            // pageLoadSpanEnded is shared by every path that can end the span, so whichever calls
            // this first determines the recorded message.
            if (pageLoadSpanEnded.element) {
                return
            }
            pageLoadSpanEnded.element = true
            FalcoSpanRecorder.finishPageLoad(pageLoadSpan, msg)
        }

        @JvmStatic
        fun onRequestError(
            firstProtocolReceived: Ref.BooleanRef,
            fragment: WorkbenchFragmentV3,
            pageLoadSpanEnded: Ref.BooleanRef,
            pageLoadSpan: FalcoBusinessSpan?
        ) {
            // The span gets the error message only while no protocol has been received. The error
            // view, hiding the progress and finishing the refresh happen either way.
            if (!firstProtocolReceived.element) {
                endPageLoadSpan(
                    pageLoadSpanEnded,
                    pageLoadSpan,
                    "falco_error_LoadWorkbenchV3Page_request_error"
                )
            }
            fragment.showErrorView(true)
            fragment.hiddenProgress()
            fragment.recycleView?.finishRefresh()
        }

        @JvmStatic
        fun onRequestFail(
            firstProtocolReceived: Ref.BooleanRef,
            fragment: WorkbenchFragmentV3,
            pageLoadSpanEnded: Ref.BooleanRef,
            pageLoadSpan: FalcoBusinessSpan?
        ) {
            // This follows the same steps as onRequestError; only the message recorded on the span
            // differs.
            if (!firstProtocolReceived.element) {
                endPageLoadSpan(
                    pageLoadSpanEnded,
                    pageLoadSpan,
                    "falco_error_LoadWorkbenchV3Page_request_fail"
                )
            }
            fragment.showErrorView(true)
            fragment.hiddenProgress()
            fragment.recycleView?.finishRefresh()
        }

        @JvmStatic
        fun handleProtocolLoaded(
            fragment: WorkbenchFragmentV3,
            protocol: Protocol?,
            withSpan: Boolean,
            pageLoadSpan: FalcoBusinessSpan?,
            flag: Boolean,
            flag2: Boolean,
            pageLoadSpanEnded: Ref.BooleanRef,
        ) {
            // Without a context this returns before touching the span, so the span stays open for
            // another path to end.
            if (fragment.context == null) return
            if (protocol != null) {
                // When withSpan is true, the fragment receives the span and a callback that ends
                // it through endPageLoadSpan with whatever message the fragment passes. When
                // withSpan is false, both are null.
                fragment.onLoadRequestSucceed(
                    protocol,
                    if (withSpan) pageLoadSpan else null,
                    if (withSpan) {
                        {
                            endPageLoadSpan(
                                pageLoadSpanEnded,
                                pageLoadSpan,
                                it
                            )
                        }
                    } else null,
                    flag,
                    flag2
                )
            } else {
                // A null protocol ends the span whatever firstProtocolReceived says. Guarded by
                // pageLoadSpanEnded, this has no effect if the span is already closed.
                endPageLoadSpan(
                    pageLoadSpanEnded,
                    pageLoadSpan,
                    "falco_error_LoadWorkbenchV3Page_protocol_null"
                )
                fragment.showErrorView(true)
                fragment.hiddenProgress()
            }
        }

    }
}
