/*
 * Paints TextView text with a two-color linear gradient set as the paint's shader. The gradient is
 * sized from the measured width of a reference string and from the text height inside the padding.
 * applyGradient and applyReverseGradient differ in the direction of the gradient line and in the
 * order of the colors. Both fall back to clearGradient when the reference text measures zero wide,
 * and a redraw is requested after the shader changes.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Apply a gradient shader to the text, sized from the width of [referenceText]
 * and the text height inside the padding box.
 */
internal fun TextView.applyGradient(referenceText: String) {
    val measuredStr = referenceText
    val textWidth = paint.measureText(measuredStr)
    // A zero width would give a gradient line of no length, so the shader is removed instead.
    if (textWidth <= 0f) {
        clearGradient()
        return
    }
    // Height minus padding; falls back to the layout params, then to 16dp.
    var verticalExtent = when {
        height > 0 -> (height - totalPaddingTop - totalPaddingBottom).toFloat()
        layoutParams != null && layoutParams.height > 0 -> {
            (layoutParams.height - totalPaddingTop - totalPaddingBottom).toFloat()
        }
        else -> 16f * resources.displayMetrics.density
    }
    // Clamping to 1px keeps the endpoints from collapsing or inverting when the padding is larger
    // than the height.
    if (verticalExtent < 1f) verticalExtent = 1f
    val gradientRect = GradientRect(
        /* startX = */ textWidth * 0.485f,
        /* startY = */ verticalExtent * 0.64f,
        /* endX = */ textWidth * 1.187f,
        /* endY = */ verticalExtent * 0.625f,
    )
    // The gradient points are local to the text box, so the padding offset moves them into the
    // view's drawing coordinates.
    val offsetX = totalPaddingLeft.toFloat()
    val offsetY = totalPaddingTop.toFloat()
    paint.shader = LinearGradient(
        /* x0 = */ offsetX + gradientRect.startX,
        /* y0 = */ offsetY + gradientRect.startY,
        /* x1 = */ offsetX + gradientRect.endX,
        /* y1 = */ offsetY + gradientRect.endY,
        intArrayOf(
            Color.parseColor("#FE623F"),
            Color.parseColor("#FF4088"),
        ),
        null,
        Shader.TileMode.CLAMP,
    )
    invalidate()
}

internal fun TextView.applyReverseGradient(referenceText: String) {
    val measuredStr = referenceText
    val textWidth = paint.measureText(measuredStr)
    if (textWidth <= 0f) {
        clearGradient()
        return
    }

    // Uses the same height fallback as applyGradient, except that the default is 21dp.
    var verticalExtent = when {
        height > 0 -> (height - totalPaddingTop - totalPaddingBottom).toFloat()
        layoutParams != null && layoutParams.height > 0 -> {
            (layoutParams.height - totalPaddingTop - totalPaddingBottom).toFloat()
        }
        else -> 21f * resources.displayMetrics.density
    }
    if (verticalExtent < 1f) verticalExtent = 1f

    // Gradient line at 251° through the center, spanning the box's projection onto that direction.
    val angleInRadians = Math.toRadians(251.0)
    val directionX = sin(angleInRadians).toFloat()
    val directionY = -cos(angleInRadians).toFloat()
    // Example with a box 100px wide and 20px tall: directionX ≈ -0.946 and directionY ≈ 0.326, so
    // the half length is (94.6 + 6.5) / 2 ≈ 50.5. The line then runs from about (97.8, -6.5) to
    // (2.2, 26.5), right to left and downward.
    val halfProjectionLength = ((abs(textWidth * directionX) + abs(verticalExtent * directionY)) / 2f)
    val centerX = textWidth / 2f
    val centerY = verticalExtent / 2f
    val gradientRect = GradientRect(
        /* startX = */ centerX - directionX * halfProjectionLength,
        /* startY = */ centerY - directionY * halfProjectionLength,
        /* endX = */ centerX + directionX * halfProjectionLength,
        /* endY = */ centerY + directionY * halfProjectionLength,
    )
    val offsetX = totalPaddingLeft.toFloat()
    val offsetY = totalPaddingTop.toFloat()
    paint.shader = LinearGradient(
        /* x0 = */ offsetX + gradientRect.startX,
        /* y0 = */ offsetY + gradientRect.startY,
        /* x1 = */ offsetX + gradientRect.endX,
        /* y1 = */ offsetY + gradientRect.endY,
        intArrayOf(
            Color.parseColor("#FF4088"),
            Color.parseColor("#FE623F"),
        ),
        floatArrayOf(0.01f, 1f),
        Shader.TileMode.CLAMP,
    )
    invalidate()
}

internal fun TextView.clearGradient() {
    // Returning early when no shader is set avoids a needless invalidate.
    if (paint.shader == null) return
    paint.shader = null
    invalidate()
}
