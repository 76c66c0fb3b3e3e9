/*
 * Holds one shared scheduler that lazily builds a VerifyTaskManager and registers four verifiers
 * on it: page, P4P, share and push. ensureStarted does this setup only while initFlag is inactive,
 * then sets initFlag's count to 1 and returns initFlag.isActive.
 */
package track.verify

import app.counter.ActiveCounter
import app.spm2.P4pTrackVerifier
import app.spm2.PageTrackVerifier
import app.spm2.PushTrackVerifier
import app.spm2.ShareTrackVerifier
import app.track4.VerifyTaskManager
import java.util.concurrent.atomic.AtomicReference

class VerifyScheduler {

    companion object {
        /**
         * The shared scheduler is created when the class is initialised, and the AtomicReference
         * lets it be read or swapped across threads.
         */
        @JvmField
        val instanceRef = AtomicReference(VerifyScheduler())
    }

    val initFlag: ActiveCounter = ActiveCounter()
    val pendingFlag: ActiveCounter = ActiveCounter()

    var taskQueue: VerifyTaskManager? = null

    fun ensureStarted(): Boolean {
        // The check and the later count update are separate steps, so concurrent first calls can
        // each run the setup and replace taskQueue.
        if (!initFlag.isActive) {
            taskQueue = VerifyTaskManager(0)
            taskQueue?.addTask(PageTrackVerifier(0))
            taskQueue?.addTask(P4pTrackVerifier(0))
            taskQueue?.addTask(ShareTrackVerifier(0))
            taskQueue?.addTask(PushTrackVerifier(0))
            initFlag.count.set(1)
        }
        return initFlag.isActive
    }


}
