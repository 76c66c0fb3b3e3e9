package ga

import com.alibaba.wireless.ut.DataTrack

/**
 * Sends an exposure event of a view through DataTrack.
 */
object ExposeTracker {

    /**
     * An empty pageName leaves the page to DataTrack; every key and value is sent in its string
     * form, and a null key is dropped.
     */
    @JvmStatic
    fun track(controlName: String, pageName: String, params: Map<*, *>?) {
        val properties = HashMap<String, String>()
        params?.forEach { (key, value) ->
            if (key != null) {
                properties[key.toString()] = value.toString()
            }
        }
        DataTrack.getInstance().viewExpose(pageName, controlName, 0L, properties)
    }
}
