package app.monitor7

/**
 * Records wall-clock timestamps for navigation, first-page requests and rendering, and later page
 * loads in two process-wide maps. Navigation start, first render end and user-interactive keep
 * only their first value. Request start and end, and every next-page mark, are overwritten on each
 * call.
 */
object NdTimingTracker {

    val timestamps = HashMap<String, Long>()

    val nextPageTimestamps = HashMap<String, Long>()

    private fun clear() {
        timestamps.clear()
        nextPageTimestamps.clear()
    }

    fun markFirstPageDataReqEnd() {
        timestamps["NDFirstPageDataReqEnd"] = System.currentTimeMillis()
    }

    fun markFirstPageDataReqStart() {
        timestamps["NDFirstPageDataReqStart"] = System.currentTimeMillis()
    }

    fun markFirstPageRenderEnd() {
        // Only the first render end is kept, so later re-renders leave it unchanged.
        if (!timestamps.containsKey("NDFirstPageRenderEnd")) {
            timestamps["NDFirstPageRenderEnd"] = System.currentTimeMillis()
        }
    }

    fun markNavStart() {
        if (!timestamps.containsKey("NDNavStart")) {
            timestamps["NDNavStart"] = System.currentTimeMillis()
        }
    }

    fun markNextPageDataReqEnd(key: String) {
        // Each page key gets its own entry, for example key "2" gives "NDNextPageDataReqEnd-2".
        nextPageTimestamps["NDNextPageDataReqEnd-$key"] = System.currentTimeMillis()
    }

    fun markNextPageDataReqStart(key: String) {
        nextPageTimestamps["NDNextPageDataReqStart-$key"] = System.currentTimeMillis()
    }

    fun markNextPageRenderEnd(key: String) {
        nextPageTimestamps["NDNextPageRenderEnd-$key"] = System.currentTimeMillis()
    }

    fun markUserInteractive() {
        if (!timestamps.containsKey("NDUserInteractive")) {
            timestamps["NDUserInteractive"] = System.currentTimeMillis()
        }
    }
}
