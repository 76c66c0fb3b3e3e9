/*
 * Fills its bounds with a white tab shape that has a flat bottom and rounded top corners. A side
 * that slants leans inward toward the top and flares into the bottom edge with a curve. Edge
 * chooses the sides: FIRST keeps a straight left side and slants the right, and MIDDLE slants
 * both. draw rebuilds the reused Path from the current bounds in local coordinates and then shifts
 * the canvas to the bounds origin. setAlpha and setColorFilter change the shared paint and request
 * a redraw.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.sqrt

internal class AiSummaryDivergeSelectedTabDrawable(
    resources: Resources,
    private val edge: Edge,
) : Drawable() {

    enum class Edge(val hasLeftSlant: Boolean, val hasRightSlant: Boolean) {
        FIRST(hasLeftSlant = false, hasRightSlant = true),
        MIDDLE(hasLeftSlant = true, hasRightSlant = true),
    }

    private val slantWidthLimit = 6f * resources.displayMetrics.density
    private val cornerRadius = 8f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val boundsWidth = bounds.width().toFloat()
        val boundsHeight = bounds.height().toFloat()
        // The slant is capped at a third of the width and at 6dp. At density 3 and width 300 this
        // is min(100, 18) = 18.
        val slantWidth = minOf(boundsWidth / 3f, slantWidthLimit)
        val topStartX = slantWidth + cornerRadius
        val slantDx = slantWidth
        val slantDy = boundsHeight
        val slantLength = sqrt(slantDy * slantDy + slantDx * slantDx)
        // (cos, sin) is the unit direction along the slant. The curve endpoints sit one corner
        // radius along it, so each straight edge meets its curves. With dx 18 and dy 90 the length
        // is about 91.8, which gives cos ≈ 0.196 and sin ≈ 0.98. Zero bounds give a zero length,
        // and the guard returns 0 instead of dividing by zero.
        val slantCos = if (slantLength == 0f) 0f else slantDx / slantLength
        val slantSin = if (slantLength == 0f) 0f else slantDy / slantLength

        // The path object is reused across draws, so the previous outline must be cleared first.
        path.reset()
        if (edge.hasLeftSlant) {
            path.moveTo(0f, slantDy)
            path.quadTo(
                cornerRadius,
                slantDy,
                cornerRadius + slantCos * cornerRadius,
                slantDy - slantSin * cornerRadius,
            )
            path.lineTo(topStartX - slantCos * cornerRadius, slantSin * cornerRadius)
            path.quadTo(
                topStartX,
                0f,
                topStartX + cornerRadius,
                0f,
            )
        } else {
            path.moveTo(0f, slantDy)
            path.lineTo(0f, cornerRadius)
            path.quadTo(0f, 0f, cornerRadius, 0f)
        }

        if (edge.hasRightSlant) {
            // This mirrors the left-side top start across the width, so the right slant begins the
            // same distance in from the right edge.
            val topEndX = boundsWidth - topStartX
            path.lineTo(topEndX - cornerRadius, 0f)
            path.quadTo(topEndX, 0f, topEndX + slantCos * cornerRadius, slantSin * cornerRadius)
            path.lineTo(boundsWidth - cornerRadius - slantCos * cornerRadius, slantDy - slantSin * cornerRadius)
            path.quadTo(boundsWidth - cornerRadius, slantDy, boundsWidth, slantDy)
        } else {
            // Without a right slant, the right side is a square-cornered vertical edge.
            path.lineTo(boundsWidth, 0f)
            path.lineTo(boundsWidth, slantDy)
        }
        path.close()

        // save and restore keep the translation from leaking into whatever the canvas draws next.
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the shape leaves the corners of its bounds uncovered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
