/*
 * Deferred action chosen by kind: kind 0 collapses the controller's progress hint, and any other
 * kind passes value to HeaderComponent.r.
 */
package com.alibaba.wireless.orderlistV2.aitab

import com.taobao.message.container.ui.component.header.HeaderComponent

internal class DeferredHintRunnable(
    private val value: Int, private val kind: Int, private val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as PurchaseAiTabController
                controller.requestTimeoutTask = null
                val state = controller.hintState
                // Here value holds the transition count captured at scheduling. Any later
                // transition, a mode change or an inactive tab cancels the collapse.
                if (state.transitionCount == value && state.mode == PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT &&
                    controller.isPurchaseTabActive && state.collapseProgressHint()
                ) {
                    controller.refreshView()
                }
            }

            else -> HeaderComponent.r(target as HeaderComponent, value)
        }
    }
}
