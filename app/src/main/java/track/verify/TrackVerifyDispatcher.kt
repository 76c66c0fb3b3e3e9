/*
 * Fans each track-verification event out to a fixed list of seven listeners, in order. Verified
 * track points are throttled: a point is forwarded only if none has been forwarded before, or if
 * its timestamp is more than 1000 ms after the last forwarded one. Points that fall inside that
 * window are dropped, not queued. New-task and task-status events are always forwarded without
 * throttling.
 */
package track.verify

import app.track.verify.TrackPoint
import app.track4.TrackVerifyTaskImpl
import com.alibaba.wireless.cbukmmcommon.trackverify.listener.ITrackVerifyListener
import java.util.concurrent.atomic.AtomicLong
import listener.FifthVerifyListener
import listener.FirstVerifyListener
import listener.FourthVerifyListener
import listener.SecondVerifyListener
import listener.SeventhVerifyListener
import listener.SixthVerifyListener
import listener.ThirdVerifyListener

object TrackVerifyDispatcher : ITrackVerifyListener {

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: TrackVerifyDispatcher get() = this

    val listeners: ArrayList<ITrackVerifyListener> = arrayListOf<ITrackVerifyListener>(
        FirstVerifyListener(),
        SecondVerifyListener(),
        ThirdVerifyListener(),
        FourthVerifyListener(),
        FifthVerifyListener(),
        SixthVerifyListener(),
        SeventhVerifyListener(),
    )

    /**
     * -1 means no point has been dispatched yet; otherwise it holds the timestamp of the last
     * forwarded point.
     */
    val lastDispatchTime = AtomicLong(-1)

    override fun onActualTrackPointVerified(actualTrackPoint: TrackPoint) {
        //控制分发频率，至少间隔1s
        if (lastDispatchTime.get() == -1L ||
            actualTrackPoint.timestamp - lastDispatchTime.get() > 1000
        ) {
            for (listener: ITrackVerifyListener in listeners) {
                listener.onActualTrackPointVerified(actualTrackPoint)
            }
            lastDispatchTime.set(actualTrackPoint.timestamp)
        }
    }

    override fun onNewTaskArrived(task: TrackVerifyTaskImpl) {
        for (listener: ITrackVerifyListener in listeners) {
            listener.onNewTaskArrived(task)
        }
    }

    override fun onTaskStatusChanged(task: TrackVerifyTaskImpl) {
        for (listener: ITrackVerifyListener in listeners) {
            listener.onTaskStatusChanged(task)
        }
    }
}
