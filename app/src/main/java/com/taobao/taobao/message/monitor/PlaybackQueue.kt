/*
 * Holds params that arrive before MonitorManager2 is initialized and later feeds each one, in
 * insertion order, to a report function. Any throwable stops the replay and is logged.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.util.MessageLog

class PlaybackQueue<T> {

    val pendingParams = ArrayList<T>()

    fun playBack(processFunc: (T) -> Unit) {
        try {
            if (pendingParams.isNotEmpty()) {
                MessageLog.i("MonitorManager", "playBack($pendingParams)")
                pendingParams.forEach {
                    processFunc.invoke(it)
                }

            }
        } catch (e: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

}
