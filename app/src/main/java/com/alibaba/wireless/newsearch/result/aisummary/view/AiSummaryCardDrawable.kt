/*
 * Paints a white, filled, rounded rectangle as a card background. The section property picks which
 * corners are rounded, so stacked pieces can join into one card. Changing section, alpha or color
 * filter redraws it.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class AiSummaryCardDrawable(
  resources: Resources,
  section: AiSummaryCardSurfaceSection,
) : Drawable() {

  /**
   * Eight dp converted to pixels, so at density 3 the radius is 24 px.
   */
  private val cornerRadius = resources.displayMetrics.density * 8f
  private val paint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.WHITE
      style = Paint.Style.FILL
    }
  private val path = Path()

  var section: AiSummaryCardSurfaceSection = section
    set(value) {
      if (field == value) {
        return
      }
      field = value
      invalidateSelf()
    }

  override fun draw(canvas: Canvas) {
    val currentBounds = bounds
    if (currentBounds.isEmpty) {
      return
    }
    val rect = RectF(currentBounds)
    // The single Path is reused across draws, so it is reset before the new rectangle is added.
    path.reset()
    path.addRoundRect(rect, radii(), Path.Direction.CW)
    canvas.drawPath(path, paint)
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
   * Translucent, because the rounded corners leave transparent pixels and alpha can be lowered.
   */
  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  /**
   * addRoundRect reads the values as x/y pairs for the top-left, top-right, bottom-right and
   * bottom-left corners. So TOP rounds only the upper corners and BOTTOM only the lower ones.
   */
  private fun radii(): FloatArray =
    when (section) {
      AiSummaryCardSurfaceSection.TOP ->
        floatArrayOf(
          cornerRadius,
          cornerRadius,
          cornerRadius,
          cornerRadius,
          0f,
          0f,
          0f,
          0f,
        )

      AiSummaryCardSurfaceSection.BOTTOM ->
        floatArrayOf(
          0f,
          0f,
          0f,
          0f,
          cornerRadius,
          cornerRadius,
          cornerRadius,
          cornerRadius,
        )

      AiSummaryCardSurfaceSection.FULL ->
        FloatArray(8) { cornerRadius }
    }
}
