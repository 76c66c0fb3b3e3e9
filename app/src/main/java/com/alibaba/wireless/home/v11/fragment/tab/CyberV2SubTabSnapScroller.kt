/*
 * Scroller used by the AI card listener to bring the inserted card to the top of the list.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

// Snaps the target item to the top with a fixed scroll duration.
class CyberV2SubTabSnapScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    /**
     * Returns the base result unchanged; with SNAP_TO_START, that is the distance which puts the
     * view's top at the list's top padding.
     */
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val dy = super.calculateDyToMakeVisible(view, snapPreference)
        return dy
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // This value is constant whatever dx is, so every step that LinearSmoothScroller times
        // through this method takes 250 ms.
        return 250
    }
}
