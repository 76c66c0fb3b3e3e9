/*
 * Turns a DinamicX event into an overlay click. When the overlay is allowed, it takes the
 * component and Cyber context from the runtime user context and posts an OverlayClickEvent,
 * carrying the component and its data, on that context's event bus. It then records a "hasMore"
 * click. Any failed check logs or simply returns, so no event is posted and no click is tracked.
 */
package com.alibaba.wireless.guess.cyberv2.view.overlay

import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.roc.track.ClickHelper
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import config.OverlayConfig
import logging.AppLog
import overlay.OverlayClickEvent

/**
 * Cyber V2 推荐区浮层查看更多 handler
 */
class CyberV2RecOverlayEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent?, args: Array<out Any>?, runtimeContext: DXRuntimeContext?) {
        // The config gate comes first, so a disabled overlay neither posts an event nor records a
        // click.
        if (!OverlayConfig.canShowOverlay) {
            AppLog.logDebug(TAG, "handleEvent: can not show overlay")
            return
        }
        // 第三方的回调, 需要为nullable类型的对象, 所以需要这里做判空处理
        val userContext = (runtimeContext?.userContext as? CyberDXUserContext)
        if (userContext == null) {
            AppLog.logDebug(
                TAG,
                "handleEvent: invalid context type ${runtimeContext?.userContext}",
            )
            // DXRuntime 上下文类型对象有问题, 不处理
            return
        }
        // 此处的上下文是否可以直接使用, 不会存在并发的问题?
        // dx方法的并发会不会导致问题? 所以是否可以直接使用, 是个问题?
        val bizContext = userContext.cyberContext as? CyberContext ?: return
        val component = userContext.component
        bizContext.eventBus.post(
            OverlayClickEvent(
                source = component,
                itemData = component.data,
            ),
        )
        // 打点
        ClickHelper.clickComponent("hasMore", component.data)
    }

    /**
     * The name DinamicX matches this handler by is the class TAG string.
     */
    override fun getDxFunctionName(): String {
        return TAG
    }

    companion object {
        const val DX_EVENT_RECOVERLAY = -4176806705693382106L
        const val TAG = "CyberV2RecOverlayEventHandler"
    }
}
