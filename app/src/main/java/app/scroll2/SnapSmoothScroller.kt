/*
 * Smooth scroller that brings a target view into view at a slow, linear pace.
 */
package app.scroll2

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class SnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    private val millisPerInch = 4000f

    private val interpolator: LinearInterpolator =
        LinearInterpolator()

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {

        // At 440 dpi this gives 4000/440, about 9.1 ms per pixel.
        return millisPerInch / displayMetrics.densityDpi
    }

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        val dx: Int =
            calculateDxToMakeVisible(
                targetView,
                getHorizontalSnapPreference()
            )
        val dy: Int =
            calculateDyToMakeVisible(
                targetView,
                getVerticalSnapPreference()
            )
        // Scrolls along the diagonal: for dx 300 and dy 400 the distance is 500 px. The deltas are
        // negated because the make-visible offsets describe moving the view, which is the opposite
        // of the scroll direction.
        val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time = calculateTimeForScrolling(distance)
        // Zero time, such as for a zero distance, leaves the action unchanged.
        if (time > 0) {
            action.update(-dx, -dy, time, interpolator)
        }
    }
}
