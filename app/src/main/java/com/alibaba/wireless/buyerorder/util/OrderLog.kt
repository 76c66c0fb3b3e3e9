package com.alibaba.wireless.buyerorder.util

import logging.AppLog

/**
 * Logger for the buyer order module. Messages go to AppLog when it can be
 * loaded, otherwise they are dropped; tags are prefixed with `buyer_order/`.
 */
object OrderLog {

    interface Logger {
        fun d(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun w(tag: String, msg: String, throwable: Throwable?)
        fun e(tag: String, msg: String, throwable: Throwable?)
    }

    /**
     * Fallback used when AppLog cannot be loaded; discards all messages.
     */
    object NoOpLogger : Logger {
        override fun d(tag: String, msg: String) {}
        override fun i(tag: String, msg: String) {}
        override fun w(tag: String, msg: String, throwable: Throwable?) {}
        override fun e(tag: String, msg: String, throwable: Throwable?) {}
    }

    /**
     * Forwards messages to [AppLog].
     */
    object DelegatingLogger : Logger {
        override fun d(tag: String, msg: String) = AppLog.logDebug(tag, msg)
        override fun i(tag: String, msg: String) = AppLog.logInfo(tag, msg)

        override fun w(tag: String, msg: String, throwable: Throwable?) {
            if (throwable != null) AppLog.warnThrowable(tag, msg, throwable)
            else AppLog.warnText(tag, msg)
        }

        override fun e(tag: String, msg: String, throwable: Throwable?) {
            if (throwable != null) AppLog.errorThrowable(tag, msg, throwable)
            else AppLog.errorText(tag, msg)
        }
    }

    /**
     * Volatile so that replacing the logger on one thread is seen by logging calls on others.
     */
    @Volatile
    var logger: Logger = NoOpLogger

    init {
        // A missing or unloadable AppLog raises ClassNotFoundException or LinkageError; logging
        // then falls back to NoOpLogger instead of crashing.
        logger = try {
            DelegatingLogger
        } catch (e: ClassNotFoundException) {
            NoOpLogger
        } catch (e: LinkageError) {
            NoOpLogger
        }
    }

    /**
     * For example, "list" becomes "buyer_order/list".
     */
    fun buildTag(tag: String): String = "buyer_order/$tag"

    /**
     * Logs an error under a `buyer_order/`-prefixed tag.
     */
    @JvmOverloads
    @JvmStatic
    fun logError(tag: String, msg: String, throwable: Throwable? = null) {
        // A null throwable logs text only, and a non-null one logs it with the stack trace.
        logger.e(buildTag(tag), msg, throwable)
    }

    /** Mirror of [logError] for warnings. */
    @JvmOverloads
    @JvmStatic
    fun logWarning(tag: String, msg: String, throwable: Throwable? = null) {
        logger.w(buildTag(tag), msg, throwable)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        logger.d(buildTag(tag), msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        logger.i(buildTag(tag), msg)
    }
}
