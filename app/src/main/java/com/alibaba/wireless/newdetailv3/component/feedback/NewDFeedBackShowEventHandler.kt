/*
 * Opens a feedback dialog for a DinamicX event, passing the event's title and JSON payload, plus
 * the runtime data, to NewDFeedbackController. Its callback posts a RemoveItemEvent with the
 * removed offer id on the cyber context's event bus. Bad arguments, context or activity only log a
 * warning.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import logging.AppLog

class NewDFeedBackShowEventHandler: DXAbsEventHandler() {

    companion object {
        const val TAG = "NewDFeedBackShowEventHandler"
        const val DX_EVENT_AMNDFEEDBACKSHOW = 1656368083267926198L
    }

    override fun handleEvent(event: DXEvent?, args: Array<Any?>?, runtimeContext: DXRuntimeContext?) {
        // Argument 0 must be a String and argument 1 a JSONObject; a wrong type or a short array
        // gives null and ends in the invalid-args warning.
        val title = args?.getOrNull(0) as? String
        val json = args?.getOrNull(1) as? JSONObject
        val jsonString = json?.toJSONString()
        val data = runtimeContext?.data

        if (title != null && jsonString != null) {
            val cyberContext = (runtimeContext?.userContext as? CyberDXUserContext)?.cyberContext
            if (cyberContext != null) {
                // A null result leaves no activity to show the dialog on, so the event stops after
                // a warning.
                val activity = com.taobao.application.common.a_2.f()
                if (activity == null) {
                    AppLog.warnText(TAG, "handleEvent: cant show dialog for $activity")
                    return
                }
                NewDFeedbackController.instance.showFeedback(activity, title, jsonString, data) { removedOfferId: String ->
                    // 移除不感兴趣的商品
                    cyberContext.eventBus.post(RemoveItemEvent(removedOfferId))
                }
            } else {
                AppLog.warnText(TAG, "handleEvent: invalid context type ${runtimeContext?.userContext}")
            }
        } else {
            AppLog.warnText(TAG, "handleEvent: invalid args $args")
        }
    }
}
