package com.alibaba.wireless.flipper.utils

import android.os.Handler
import android.os.Looper

private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the task on the main thread: at once when called there, otherwise posted to the main looper.
 */
fun postIfNeed(task: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        task.run()
    } else {
        mainHandler.post(task)
    }
}
