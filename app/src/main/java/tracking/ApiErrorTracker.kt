package tracking

import app.search.error.ErrorReporter
import mtopsdk.mtop.domain.MtopResponse

/**
 * Reports a failed search request (its error code and message among the parameters) as a network
 * failure of the search page. Parameters without a value are left out.
 */
object ApiErrorTracker {
    fun trackError(params: Map<String, String?>, response: MtopResponse?) {
        val args = LinkedHashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                args[key] = value
            }
        }
        ErrorReporter.reportNetFailure(args, response)
    }
}
