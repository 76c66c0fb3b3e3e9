package verify

import app.track4.VerifyTaskManager
import java.util.concurrent.atomic.AtomicReference
import track.verify.VerifyScheduler

/**
 * Entry of the tracking check for UI clicks: while the check is switched on, a click is handed to
 * the verify task queue, which is built on first use with the default verify tasks. The check is
 * off until [Config.enabled] is set.
 */
class TrackVerifier {

    companion object {
        @JvmField
        val trackVerifyReference = AtomicReference(TrackVerifier())
    }

    val config = Config()

    /** The task queue clicks go to; null until [isReady] has built it. */
    var clickListener: VerifyTaskManager? = null

    /** Builds the verify task queue on first use; true once it is there. */
    fun isReady(): Boolean {
        val scheduler = VerifyScheduler.instanceRef.get()
        val ready = scheduler.ensureStarted()
        clickListener = scheduler.taskQueue
        return ready
    }

    class Config {
        @Volatile
        var enabled: Boolean = false

        fun isEnabled(): Boolean = enabled
    }
}
