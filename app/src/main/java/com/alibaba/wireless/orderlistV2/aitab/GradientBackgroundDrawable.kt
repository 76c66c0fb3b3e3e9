/*
 * Paints a pill-shaped background from two stacked linear gradients with a white veil on top. Each
 * bounds change makes onBoundsChange rebuild both gradients, so they span the new rectangle at the
 * angles given to the constructor. draw then fills the same rounded rectangle three times: bottom
 * gradient, top gradient, then mostly opaque white. All three layers are scaled by the alpha
 * stored in setAlpha.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

internal class GradientBackgroundDrawable(
    private val topAngle: Float,
    private val bottomAngle: Float,
) : Drawable() {

    private var topGradient: LinearGradient? = null
    private var bottomGradient: LinearGradient? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField val bounds = RectF()
    private var alpha = 255

    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        bounds.set(rect)
        // The gradient endpoints are absolute pixel positions taken from the rectangle, so both
        // shaders must be rebuilt whenever the bounds move or resize.
        topGradient = createGradient(
            topAngle,
            Color.parseColor("#00F8FCFF"),
            Color.parseColor("#F6FBFF"),
        )
        bottomGradient = createGradient(
            bottomAngle,
            Color.parseColor("#00FBF9F6"),
            Color.parseColor("#FBF9F6"),
        )
    }

    // Gradient line through the center, long enough to span the bounds at the given angle
    private fun createGradient(angle: Float, startColor: Int, endColor: Int): LinearGradient {
        val radians = Math.toRadians(angle.toDouble())
        val dx = sin(radians).toFloat()
        val dy = -cos(radians).toFloat()
        // This is half the rectangle's extent along the direction vector, so the gradient runs
        // exactly across the shape. At 90° on 200x100 bounds, dx=1 and dy≈0, so length is 100 and
        // the gradient spans the full width. At 0°, dx=0 and dy=-1, so the start color sits at the
        // bottom and the end color at the top.
        val length = (abs(bounds.width() * dx) + abs(bounds.height() * dy)) / 2f
        val centerX = bounds.centerX()
        val centerY = bounds.centerY()
        return LinearGradient(
            centerX - dx * length,
            centerY - dy * length,
            centerX + dx * length,
            centerY + dy * length,
            startColor,
            endColor,
            Shader.TileMode.CLAMP,
        )
    }

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return
        // A radius of half the height makes both short ends fully round.
        val radius = bounds.height() / 2f
        paint.alpha = alpha
        paint.shader = bottomGradient
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.shader = topGradient
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.shader = null
        // White overlay at 229/255 of the current alpha
        paint.color = Color.WHITE
        // For example, alpha 255 gives 229, and alpha 128 gives 114.95, which rounds to 115.
        paint.alpha = (alpha * 229 / 255f).roundToInt()
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }

    override fun setAlpha(value: Int) {
        // Out-of-range input is clamped, so 300 becomes 255 and -5 becomes 0.
        alpha = value.coerceIn(0, 255)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Android")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
