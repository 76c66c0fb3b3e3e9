package cyber.monitor

import logging.AppLog

/**
 * Both levels prefix the calling thread's name, so entries from different threads can be told
 * apart.
 */
object CyberLogger {

    /** The logger itself, for callers that reach it as CyberLogger.instance. */
    val instance: CyberLogger get() = this

    fun logInfo(message: String) {
        AppLog.logDebug("Cyber2", "thread: ${Thread.currentThread().name}, message: $message")
    }

    fun logError(message: String) {
        AppLog.errorText(
            "Cyber2",
            "thread: ${Thread.currentThread().name}, message: $message"
        )
    }

}
