/*
 * Relays the app's foreground and background transitions, which arrive as integer events from an
 * ApmManager listener, to a shared list of ForegroundEventListener objects. init() registers that
 * APM listener, and no events reach the list before it runs. addListener, removeListener and both
 * dispatch loops lock on the TAG string, so adds and removes from other threads wait until a
 * dispatch finishes.
 */
package com.taobao.unit.center.sync.tool

import android.annotation.TargetApi
import com.alibaba.wireless.belrevia.Dog
import com.taobao.application.common.ApmManager
import com.taobao.application.common.IApmEventListener
import com.taobao.message.kit.util.MessageLog
import java.util.concurrent.atomic.AtomicInteger

object ForegroundSwitchManager {
    const val TAG = "cbq@foregound"
    var isInit = false
    var foregroundActivityCount = AtomicInteger(0)
    var isBackground = true
    val listeners: ArrayList<ForegroundEventListener> = ArrayList()

    init {
        Dog.watch(461, "com.taobao.android:tb_unit_center")
    }

    @TargetApi(14)
    fun init() {
        // Later calls skip registration, so each transition is dispatched only once per listener.
        if (!isInit) {
            ApmManager.addApmEventListener(object : IApmEventListener {
                init {
                    Dog.watch(461, "com.taobao.android:tb_unit_center")
                }

                // 2 = app came to foreground, 1 = app went to background
                override fun onEvent(event: Int) {
                    if (event == 2) {
                        MessageLog.e(TAG, "App enter foreground!")
                        // Listeners run in the order they were added, with the lock held, so a
                        // slow listener delays adds, removes and other dispatches.
                        synchronized(TAG) {
                            for (listener in listeners) {
                                listener.onEvent(ForegroundEvent.BACK_2_FORE)
                            }
                        }
                    } else if (event == 1) {
                        MessageLog.e(TAG, "App enter background!")
                        synchronized(TAG) {
                            for (listener in listeners) {
                                listener.onEvent(ForegroundEvent.FORE_2_BACK)
                            }
                        }
                    }
                }
            })
            // The flag is set only after registration returns, so if addApmEventListener throws, a
            // later init() can try again.
            isInit = true
        }
    }

    fun addListener(listener: ForegroundEventListener) {
        synchronized(TAG) { listeners.add(listener) }
    }

    fun removeListener(listener: ForegroundEventListener) {
        synchronized(TAG) { listeners.remove(listener) }
    }
}
