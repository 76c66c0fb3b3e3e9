/*
 * Draws a loading placeholder: five equal-width rounded bars in one row, centred vertically. The
 * bars are filled with a faint horizontal gray gradient that is rebuilt in onSizeChanged to span
 * the current width. onDraw puts that gradient on its own paint and hands off to drawBars.
 * drawShimmerMask runs the same bar geometry with a paint supplied by the caller, so an effect
 * drawn with that paint lands exactly on the bars.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

internal class AiSummaryDivergeOptionsSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val BAR_COUNT = 5
        private const val HORIZONTAL_INSET_DP = 10f
        private const val GAP_DP = 16f
        private const val BAR_HEIGHT_DP = 20f
        private const val BAR_RADIUS_DP = 4f
    }

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()
    private var shader: LinearGradient? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The end x is clamped to at least 1 so that a zero width still gives a usable gradient.
        // The alpha is 10 at both edges and 5 across the middle span from 0.57 to 0.82.
        shader = LinearGradient(
            0f,
            0f,
            w.toFloat().coerceAtLeast(1f),
            0f,
            intArrayOf(Color.argb(10, 0, 0, 0), Color.argb(5, 0, 0, 0), Color.argb(5, 0, 0, 0), Color.argb(10, 0, 0, 0)),
            floatArrayOf(0f, 0.57f, 0.82f, 1f),
            Shader.TileMode.CLAMP,
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.shader = shader
        drawBars(canvas, paint)
    }

    internal fun drawShimmerMask(canvas: Canvas, maskPaint: Paint) {
        drawBars(canvas, maskPaint)
    }

    private fun drawBars(canvas: Canvas, paint: Paint) {
        val horizontalInset = HORIZONTAL_INSET_DP * density
        val gap = GAP_DP * density
        val barHeight = BAR_HEIGHT_DP * density
        val radius = BAR_RADIUS_DP * density
        // Example at density 2 and width 360: inset 20, gap 32, available width 360 - 40 - 128 =
        // 192, so each bar is 38.4 wide. A negative result is clamped to 0, and the bars then
        // collapse to nothing.
        val availableWidth = width - horizontalInset * 2 - gap * (BAR_COUNT - 1)
        val barWidth = (availableWidth.coerceAtLeast(0f) / BAR_COUNT)
        // If the view is shorter than one bar, top is pinned to 0 and the bar runs past the bottom
        // edge.
        val top = ((height - barHeight) / 2f).coerceAtLeast(0f)
        for (index in 0 until BAR_COUNT) {
            val left = horizontalInset + index * (barWidth + gap)
            bar.set(left, top, left + barWidth, top + barHeight)
            canvas.drawRoundRect(bar, radius, radius, paint)
        }
    }
}
