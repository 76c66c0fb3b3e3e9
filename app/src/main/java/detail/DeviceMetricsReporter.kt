package detail

import android.app.Activity

/**
 * A part of the detail page that can tell which page it belongs to, e.g. so that the back button
 * of its error view can close that page.
 */
interface DeviceMetricsReporter {
    fun detailContext(): Page

    /** The detail page as one of its parts sees it: the activity showing it, if there is one. */
    fun interface Page {
        fun detailActivity(): Activity?
    }
}
