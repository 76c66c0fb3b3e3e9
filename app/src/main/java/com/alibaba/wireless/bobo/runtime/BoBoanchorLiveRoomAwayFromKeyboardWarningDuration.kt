/*
 * Handles each remaining value of the warning countdown by showing it in the view. At zero it
 * disposes the countdown, hides the view and records an auto-dismiss event.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.View
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorHangUpWarmView

class BoBoanchorLiveRoomAwayFromKeyboardWarningDuration(
    private val boboAnchorHangUpWarmView: BoboAnchorHangUpWarmView?,
    private val room: BoBoanchorLiveRoom
) : (Long?) -> Unit {
    override fun invoke(it: Long?) {
        boboAnchorHangUpWarmView?.setBoboHangUpDuration(it.toString())
        if (it != null && it == 0L) {
            // Disposing first stops later ticks from writing to the view that is being hidden.
            room.mCountCompositeDisposable.dispose()
            boboAnchorHangUpWarmView?.visibility = View.GONE
            BoBoMonitor.boboUIAutoDismiss("BoboAnchorHangUpWarmView_AutoDismiss", room.trackInfo)
        }
    }
}
