package warmup

import autodetect.PltCamServiceHolder

/**
 * Readies image search while the camera screen opens: the detection engine's task is created
 * ahead of the first frame when it is not there yet. Meant for a background thread.
 */
object ImageSearchWarmUp {

    @JvmStatic
    fun warmUp() {
        val service = PltCamServiceHolder.getService()
        if (!service.isAvailable()) {
            service.preCreateTask()
        }
    }
}
