/*
 * Single Runnable whose kind selects one of five dispatches, casting target and argument to that
 * branch's types. Kind 0 dismisses the hint on a PurchaseAiTabController. Kinds 1 to 3 and the
 * fallback forward to static helpers of other components.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.util.Pair
import com.alibaba.wireless.privatedomain.moments.event.SelectGoodsHandler
import com.alipay.android.app.template.FBContext
import com.amap.agenui.render.surface.NativeEventBridge
import com.braletro.FBDocument
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.container.ui.component.header.HeaderComponent
import kotlin.jvm.internal.Ref

internal class DispatchRunnable(
    private val kind: Int, private val target: Any?, private val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as PurchaseAiTabController
                val hint = argument as PurchaseAiTabTransitionToken
                // The stored task reference is cleared first. Dismissal is animated only if the
                // token still matches the current generation and hint state and the tab is active,
                // so a stale scheduled dismissal does nothing.
                controller.hintDismissTask = null
                if (hint.matches(controller.requestGeneration, controller.hintState) && controller.isPurchaseTabActive) {
                    controller.view.animateHintDismiss(HintDismissAction(hint, controller))
                }
            }

            1 -> SelectGoodsHandler.reportSuccess(target as WVCallBackContext, argument as Ref.ObjectRef<*>)

            2 -> NativeEventBridge.b(target as NativeEventBridge, argument as String)
            3 -> FBDocument.a(target as FBContext.JsExecCallback, argument as Pair<*, *>)
            else -> HeaderComponent.q(target as HeaderComponent, argument as DynamicViewVO)
        }
    }
}
