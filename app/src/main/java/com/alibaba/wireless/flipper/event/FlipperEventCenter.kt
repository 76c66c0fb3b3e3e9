/*
 * Receives FlipperEvent posts from the default greenrobot EventBus between init and release, and
 * offers each event to the handlers in registration order.
 */
package com.alibaba.wireless.flipper.event

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class FlipperEventCenter {

    /**
     * Keeps insertion order; registering an existing key again replaces its handler but keeps the
     * handler's original place in the order.
     */
    private val mEventHandlerChain = linkedMapOf<String, IEventHandler>()

    interface IEventHandler {

        val key: String

        fun handle(event: FlipperEvent): Boolean

    }

    fun init() {
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread; an event that no handler claims is dropped silently.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFlipperEvent(event: FlipperEvent) {
        for (handler in mEventHandlerChain.values) {
            // 按注册顺序依次交给 handler，直到有一个返回 true 为止
            if (handler.handle(event)) {
                break
            }
        }
    }

    fun release() {
        EventBus.getDefault().unregister(this)
        mEventHandlerChain.clear()
    }

    fun registerEventHandler(handler: IEventHandler) {
        mEventHandlerChain[handler.key] = handler
    }

    fun unregisterEventHandler(key: String) {
        mEventHandlerChain.remove(key)
    }

    fun unregisterEventHandler(handler: IEventHandler) {
        mEventHandlerChain.remove(handler.key)
    }

}
