/*
 * Forwards matching WindVane events to the default EventBus as a HomeForceRefreshEvent. register()
 * adds a single listener, guarded by a volatile flag checked before and inside a lock. The
 * listener acts only on id 3005 when the first parameter is a string containing the event name.
 */
package com.alibaba.wireless.home.v10.buble

import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventService

import logging.AppLogger

import com.alibaba.wireless.home.event.HomeForceRefreshEvent

import de.greenrobot.event.EventBus

/**
 * 监听 ZenlaRex 事件中的 homeImmediateRefresh 消息，转发为 HomeForceRefreshEvent。
 */
object HomeForceRefreshEventManager {

    private const val EVENT_NAME = "homeImmediateRefresh"

    /**
     * Volatile so the unlocked first check sees a flag set inside another thread's synchronized
     * block.
     */
    @Volatile
    private var registered = false

    fun register() {
        if (registered) return
        synchronized(this) {
            // A second check under the lock keeps two threads that both passed the first check
            // from adding the listener twice.
            if (registered) return
            val eventService = WVEventService.getInstance()
            eventService.addEventListener(listener)
            // The flag is set only after addEventListener returns, so if that call throws, a later
            // register() call tries again.
            registered = true
        }
    }

    private val listener: WVEventListener = WVEventListener { id, _, parmas ->
        if (id == 3005) {
            try {
                // getOrNull returns null on an empty array, and a non-string first element also
                // ends with null.
                val eventName = parmas.getOrNull(0) as? String ?: return@WVEventListener null
                // This is a substring match, so any name that contains the constant also triggers
                // a refresh.
                if (eventName.contains(EVENT_NAME)) {
                    EventBus.getDefault().post(HomeForceRefreshEvent())
                }
            } catch (e: Exception) {
                AppLogger.error("HomeForceRefreshEventManager", "onEvent error", e)
            }
        }
        null
    }
}
