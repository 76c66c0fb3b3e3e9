package report

import android.util.Log

/**
 * Reports errors and notable events of a page: each report is an event or error code with its
 * fields, written to the log under the tag "ErrorReporter", one line per report. The CDN fallback
 * of the search result page reports its stages through the log* functions.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    private fun write(kind: String, fields: Map<*, *>) {
        Log.e(TAG, "$kind $fields")
    }

    /** An error with a numeric code. */
    @JvmStatic
    fun report(errorCode: Int, errorMessage: String?, fields: Map<String, Any?> = emptyMap()) {
        write("error", linkedMapOf<String, Any?>("errorCode" to errorCode, "errorMessage" to errorMessage) + fields)
    }

    /** A named event with its fields. */
    @JvmStatic
    fun report(event: String?, fields: Map<String, Any?>) {
        write("event", linkedMapOf<String, Any?>("event" to event) + fields)
    }

    /** An error of a scene (page), with a code, a message and extra fields. */
    @JvmStatic
    fun report(scene: String?, errorCode: String?, errorMessage: String?, ext: Map<*, *>?) {
        val all = linkedMapOf<Any?, Any?>("scene" to scene, "errorCode" to errorCode, "errorMessage" to errorMessage)
        if (ext != null) {
            all.putAll(ext)
        }
        write("error", all)
    }

    @JvmStatic
    fun reportEvent(event: String?, fields: Map<String, Any?>) {
        report(event, fields)
    }

    @JvmStatic
    fun reportError(message: String?, fields: Map<String, Any?>) {
        write("error", linkedMapOf<String, Any?>("errorMessage" to message) + fields)
    }

    /** An error given as its tracking parameters (msg, errorCode, ...). */
    @JvmStatic
    fun reportError(params: Map<String, Any?>) {
        write("error", params)
    }

    @JvmStatic
    fun logRecoveryStart(params: Map<String, String?>) {
        write("cdnRecoveryStart", params)
    }

    @JvmStatic
    fun logCDNDownloadError(params: Map<String, String?>) {
        write("cdnDownloadError", params)
    }

    @JvmStatic
    fun logCDNDataError(params: Map<String, String?>) {
        write("cdnDataError", params)
    }

    @JvmStatic
    fun logCDNDownloadSuc(params: Map<String, String?>) {
        write("cdnDownloadSuccess", params)
    }

    /** An error with a numeric code, reported for one call in sampleRate (1 or less: every call). */
    @JvmStatic
    fun report(errorCode: Int, errorMessage: String?, fields: Map<String, Any?>?, sampleRate: Int) {
        if (sampleRate <= 1 || java.util.concurrent.ThreadLocalRandom.current().nextInt(sampleRate) == 0) {
            report(errorCode, errorMessage, fields ?: emptyMap())
        }
    }

    /** An error of a scene with a code and a message. */
    @JvmStatic
    fun report(scene: String?, errorCode: String?, errorMessage: String?) {
        report(scene, errorCode, errorMessage, null)
    }

    /** An error given only by its fields. */
    @JvmStatic
    fun report(fields: Map<String, Any?>) {
        write("error", fields)
    }

    @JvmStatic
    fun trackEvent(event: String?, fields: Map<String, Any?>) {
        report(event, fields)
    }

    /** The request for the next page of a list. */
    @JvmStatic
    fun trackNextPageRequest(fields: Map<String, Any?>) {
        report("nextPageRequest", fields)
    }
}
