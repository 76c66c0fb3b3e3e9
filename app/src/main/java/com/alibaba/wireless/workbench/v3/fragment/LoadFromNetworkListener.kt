/*
 * Receives the network response for a tab's page protocol and checks it in stages. Each failed
 * stage ends the load span with its own error code; otherwise the protocol is converted and
 * rendered on the main thread. The caller supplies both the span and its end callback, so one span
 * covers the request, the conversion and the rendering.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.taobao.analysis.v3.FalcoBusinessSpan
import tracing.FalcoSpanRecorder
import logging.AppLog

class LoadFromNetworkListener(
    private val span: FalcoBusinessSpan?,
    private val endTabLoadSpan: (String) -> Unit,
    private val tabTag: String,
    private val fragment: WorkbenchV3SubPageBaseFragment
) : NetDataListener {

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }

    override fun onDataArrive(result: NetResult?) {
        // Attached before any check, so failed requests are recorded on the span too.
        FalcoSpanRecorder.attachResult(span, result)
        val response =
            if (result != null && result.isApiSuccess) result.data as? PageProtocolResponse else null
        if (response == null) {
            FalcoSpanRecorder.setTag(span, "errorMsgDetail", "result=$result")
            endTabLoadSpan("falco_error_LoadWorkbenchV3Tab_request_failed")
            AppLog.errorText("WorkbenchV3SubPageBase", "$tabTag loadRequest failed result=$result")
            return
        }
        val protocol = response.data
        if (protocol == null) {
            FalcoSpanRecorder.setTag(span, "errorMsgDetail", "pageProtocol is null")
            endTabLoadSpan("falco_error_LoadWorkbenchV3Tab_protocol_invalid")
            AppLog.errorText("WorkbenchV3SubPageBase", "$tabTag loadRequest pageProtocol is null")
            return
        }
        // Conversion failure gets its own error code but, unlike the two failures above, writes no
        // log line.
        val cyber2Protocol = fragment.convertCyber1Protocol(protocol)
        if (cyber2Protocol == null) {
            FalcoSpanRecorder.setTag(span, "errorMsgDetail", "convertCyber1Protocol returned null")
            endTabLoadSpan("falco_error_LoadWorkbenchV3Tab_protocol_convert_failed")
            return
        }
        fragment.runOnMain {
            val placeholderRoot = fragment.cyberContext.cyberRoot == null
            fragment.onPageProtocolLoaded(protocol, cyber2Protocol)
            fragment.renderCyberV2Protocol(cyber2Protocol, placeholderRoot, span, endTabLoadSpan)
        }
    }
}
