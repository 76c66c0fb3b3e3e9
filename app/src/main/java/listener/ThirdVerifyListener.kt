package listener

import app.track.verify.TrackPoint
import app.track4.TrackVerifyTaskImpl
import com.alibaba.wireless.cbukmmcommon.trackverify.listener.ITrackVerifyListener

/**
 * One of the seven listeners the track-verify dispatcher fans task and track-point events out to.
 * It has no view of its own to update, so each event is taken and nothing follows from it.
 */
class ThirdVerifyListener : ITrackVerifyListener {
    override fun onTaskStatusChanged(task: TrackVerifyTaskImpl) {
    }

    override fun onNewTaskArrived(task: TrackVerifyTaskImpl) {
    }

    override fun onActualTrackPointVerified(trackPoint: TrackPoint) {
    }
}
