/*
 * Holds the values for a two-step background animation driven by the ll_content translation: a
 * white start color, a copy of it at 60 percent alpha, and a dimension read lazily from resources.
 */
package com.alibaba.wireless.shop.behavior.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R
import kotlin.math.roundToInt

class BackgroundBehavior(context: Context, attrs: AttributeSet? = null) : AbstractComponentBehavior(context, attrs) {

    private val faceTransY by lazy { context.resources.getDimension(R.dimen.face_trans_y) }
    private val colorStart = Color.parseColor("#FFFFFF")
    /**
     * Color.parseColor gives opaque white with alpha 255, so the copy gets alpha round(0.6 × 255)
     * = 153 and keeps the same RGB channels.
     */
    private val colorAnim = Color.parseColor("#FFFFFF").let { color ->
        Color.argb((0.6f * Color.alpha(color)).roundToInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color))
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun getStepCount(): Int {
        return 2
    }

    override fun applyProgress(parent: CoordinatorLayout, child: View, dependency: View, step: Int, progress: Float) {
    }


}
