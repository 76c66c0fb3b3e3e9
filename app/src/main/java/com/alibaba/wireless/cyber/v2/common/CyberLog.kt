/*
 * Writes debug and error lines under one fixed tag, prefixing each message with the calling
 * thread's name.
 */
package com.alibaba.wireless.cyber.v2.common

import logging.AppLog

object CyberLog {
    fun d(message: String) {
        AppLog.logDebug(
            "CyberV2",
            "thread: " + Thread.currentThread().name + ", " + message
        )
    }

    fun e(message: String) {
        AppLog.errorText(
            "CyberV2",
            "thread: " + Thread.currentThread().name + ", " + message
        )
    }
}
