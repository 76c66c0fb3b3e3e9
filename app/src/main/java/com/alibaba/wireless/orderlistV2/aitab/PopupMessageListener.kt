/*
 * Listens on the shared event bus for the packet that PopupDismissFilter accepts, and runs the
 * supplied callback once per registration. register and unregister are synchronized and check
 * isRegistered first, so repeated calls do nothing extra. Bus errors are only logged, never
 * rethrown. After a match the listener removes itself, so register must be called again to catch a
 * later dismissal.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.util.Log
import app.events.EventHub
import app.events.Packet
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 监听弹窗关闭事件：`PopupDismiss`，且 scene 为 `cart_bargain`
 */
class PopupMessageListener(private val onPopupDismissed: () -> Unit) {

    private val eventBus: EventBus = EventHub.getInstance().bus

    @Synchronized
    internal fun register() {
        runCatching {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        }.onFailure { error ->
            Log.w("PurchaseAiTab", "popup_message_listener_register_failed", error)
        }
    }

    @Synchronized
    internal fun unregister() {
        runCatching {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this)
            }
        }.onFailure { error ->
            Log.w("PurchaseAiTab", "popup_message_listener_unregister_failed", error)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: Packet) {
        if (!PopupDismissFilter.isCartBargainDismiss(event.payload, event.tag)) {
            return
        }
        // 事件只处理一次：先注销本监听，再回调。
        unregister()
        onPopupDismissed()
    }
}
