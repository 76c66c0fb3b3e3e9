/*
 * Logs debug or error messages under TAG, prefixed with the calling thread's name.
 */
package com.alibaba.wireless.cyber.log

import com.alibaba.wireless.core.util.Log

object CyberLog {

    fun d(message: String) {
        Log.d(TAG, "thread: ${Thread.currentThread().name}, message: $message")
    }

    fun e(message: String) {
        Log.e(TAG, "thread: ${Thread.currentThread().name}, message: $message")
    }

}
