/*
 * Smooth scroller for a RecyclerView that scrolls toward the target at a fixed speed and snaps it
 * to the end edge vertically. Once the target view is found, it replaces the rest of the scroll
 * with one linear 300 ms move.
 */
package app.chatscene

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.sqrt

class SnapScroller(context: Context) : LinearSmoothScroller(context) {

    @JvmField val interpolator = LinearInterpolator()
    @JvmField val duration = 300

    /**
     * Returns milliseconds per pixel, so 1/density moves one dp per millisecond while the target
     * is still off screen.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 1f/ displayMetrics.density
    override fun getVerticalSnapPreference() = SNAP_TO_END

    override fun onTargetFound(targetView: View,
            state: RecyclerView.State,
            action: Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        // The Euclidean distance only decides whether to update, so a target already in place
        // leaves the action unchanged. For example, dx 0 and dy -120 give 120 and an update of (0,
        // 120).
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
        // scroll the remaining distance linearly over the fixed duration
        if (distance > 0) action.update(-dx, -dy, duration, interpolator)
    }
}
