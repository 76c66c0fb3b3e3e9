/*
 * Keeps CamActivity in step with its bottom sheet: once the sheet settles expanded or collapsed,
 * it sets the activity's flag, tells the bottom fragment, and stops or restarts sensor monitoring,
 * while each drag passes the slide offset to that fragment.
 */
package com.alibaba.wireless.launch.ma

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CamActivityBottomSheetCallback(private val activity: CamActivity) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging, settling and other states fall through unchanged, so the flag and sensors only
        // switch once the sheet rests.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                activity.isBottomExpend = true
                activity.camBottomFragment?.setBottomSheetExpendViewChange(true)
                activity.stopSensorMonitor()
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                activity.isBottomExpend = false
                activity.camBottomFragment?.setBottomSheetExpendViewChange(false)
                activity.startSensorMonitor()
            }
            else -> {
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        activity.camBottomFragment?.setJumpViewAlphaAndViable(slideOffset)
    }
}
