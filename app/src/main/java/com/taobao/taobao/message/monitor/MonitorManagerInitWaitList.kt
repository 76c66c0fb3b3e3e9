/*
 * Buffers values that arrive before the monitor can use them and, on playBack, passes each to a
 * callback in insertion order. The list is never cleared, so every playBack replays all values
 * added so far.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.util.MessageLog

/**
 * 监控模块。
 */
class MonitorManagerInitWaitList<T> {
    private val waitList: MutableList<T> = ArrayList()

    /**
     * 添加一个需要延迟触发的，但初始化时并未拿到的参数
     */
    fun addToWaitList(t: T) {
        waitList.add(t)
    }

    /**
     * 回调一个待处理参数
     */
    fun playBack(iPlayBack: (t: T) -> Unit) {
        // A throwing callback skips the remaining items; the error is logged, not rethrown.
        try {
            if (waitList.isNotEmpty()) {
                MessageLog.i("MonitorManager", "playBack($waitList)")
                waitList.forEach {
                    iPlayBack.invoke(it)
                }
            }
        } catch (t: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(t))
        }
    }
}
