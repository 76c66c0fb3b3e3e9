package imagesearch

import imagesearch.bitmap.EventTimeGate

/**
 * Whether the price radar guide may be offered again: once shown it waits for the configured
 * number of days.
 */
object RadarGuideState {

    /** True when the waiting time since the guide was last shown is over. */
    fun hasPending(): Boolean = EventTimeGate.INSTANCE.isEventExpired()

    /** Records that the guide is shown now, starting a new waiting time. */
    fun consume() {
        EventTimeGate.INSTANCE.recordEventTime()
    }
}
