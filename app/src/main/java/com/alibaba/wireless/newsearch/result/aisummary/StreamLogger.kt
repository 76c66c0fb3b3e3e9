/*
 * Runs each AppLog call inside runCatching, so no exception from logging reaches stream code.
 * Connect failures are logged at error level under a fixed tag. Other messages use the caller's
 * tag, at warn or debug level.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import logging.AppLog

internal object StreamLogger {
    fun logConnectFailure(throwable: Throwable?) {
        runCatching {
            AppLog.errorThrowable(TAG, "stream connect failed", throwable)
        }
    }

    fun logMessage(
        tag: String,
        message: String,
        throwable: Throwable?,
    ) {
        runCatching {
            if (throwable == null) {
                AppLog.warnText(tag, message)
            } else {
                AppLog.warnThrowable(tag, message, throwable)
            }
        }
    }

    fun log(
        tag: String,
        message: String,
    ) = runCatching { AppLog.logDebug(tag, message) }.let { _ -> }

    private const val TAG = "AiSummaryStream"
}
