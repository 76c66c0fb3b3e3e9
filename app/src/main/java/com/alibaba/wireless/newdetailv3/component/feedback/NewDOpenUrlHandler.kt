/*
 * Handles a DinamicX event whose first argument is a URL. A non-empty String is opened through
 * NavRouter, and then a NewDFeedbackPlaceholder event is posted on the Cyber event bus. The click
 * report runs whatever the argument is, as long as the runtime context has data.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import android.net.Uri
import app.nav2.NavRouter
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.alibaba.wireless.roc.track.ClickHelper
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * DX 跳转事件 handler：打开参数中的 URL，并通过 CyberContext 的 EventBus
 * 发出 [NewDFeedbackPlaceholder] 事件，最后上报点击。
 */
class NewDOpenUrlHandler : DXAbsEventHandler() {
    companion object {
        const val DX_EVENT_NEWD_OPEN = 3215504446966719432L
    }

    private fun dealReport(dxRuntimeContext: DXRuntimeContext?) {
        dxRuntimeContext?.data?.let {
            ClickHelper.p4pClick(it)
        }
    }

    private fun notifyContext(dxRuntimeContext: DXRuntimeContext?) {
        val userContext = dxRuntimeContext?.userContext
        // Only a CyberDXUserContext has an event bus to post to; any other user context posts
        // nothing.
        if (userContext is CyberDXUserContext) {
            userContext.cyberContext?.eventBus?.post(NewDFeedbackPlaceholder())
        }
    }

    override fun handleEvent(
        dxEvent: DXEvent?,
        objects: Array<out Any?>?,
        dxRuntimeContext: DXRuntimeContext?
    ) {
        val `object` = objects?.getOrNull(0)

        // A missing or non-String first argument makes openUrl null, which skips both navigation
        // and the bus event.
        val openUrl = `object` as? String
        if (!openUrl.isNullOrEmpty()) {
            NavRouter.create(null).navigate(Uri.parse(openUrl))
            notifyContext(dxRuntimeContext)
        }
        dealReport(dxRuntimeContext)
    }
}
