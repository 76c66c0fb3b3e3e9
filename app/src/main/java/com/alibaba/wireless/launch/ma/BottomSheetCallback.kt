/*
 * Passes bottom-sheet events on to CamActivity. Slide offsets go to the bottom fragment. When the
 * sheet settles expanded or collapsed, the callback records isBottomExpend, switches the
 * fragment's header, and stops or starts the sensor monitor. Intermediate states such as dragging
 * or settling change nothing.
 */
package com.alibaba.wireless.launch.ma

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 底部面板回调处理
 */
class BottomSheetCallback(private val activity: CamActivity) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The offset is passed through as is; the fragment call is skipped while camBottomFragment
        // is null.
        activity.camBottomFragment?.setJumpViewAlphaAndViable(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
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
            else -> {}
        }
    }
}
