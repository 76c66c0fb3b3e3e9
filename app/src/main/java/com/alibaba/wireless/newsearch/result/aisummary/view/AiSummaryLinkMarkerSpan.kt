/*
 * Draws a link run as colored text followed by a small marker glyph and a dashed underline that
 * spans both, in place of the span's own characters. getSize reserves the text width plus a fixed
 * marker gap and deepens the line's descent so the underline fits. draw then paints into exactly
 * that width, using the same gap for the underline end. The shared Paint is changed while drawing
 * and restored field by field afterwards.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.ceil

/**
 * The style picks which marker is drawn, and its marker metrics supply every dp size used for
 * spacing and glyph size.
 */
internal class AiSummaryLinkMarkerSpan(
    context: Context,
    private val style: AiSummaryLinkMarkerStyle,
    val linkIndex: Int?,
) : ReplacementSpan(), AiSummaryAtomicRevealSpan {
    /**
     * Pixels per dp. Every dp value here is multiplied by it, so 5dp at density 3 gives 15px.
     */
    private val density = context.resources.displayMetrics.density
    private val metrics = style.markerMetrics
    private val linkColor = Color.parseColor("#3066A7")
    private val underlineColor = Color.parseColor("#803066A7")
    private val markerBackgroundColor = Color.parseColor("#F8F8F9")

    private fun dpToPx(dp: Float): Float = dp * density

    /**
     * Horizontal room reserved after the text for the marker. getSize adds it to the width and
     * draw extends the underline across it, so the two must stay in step.
     */
    private fun markerGap(): Float = dpToPx(metrics.totalWidthDp)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // The layout passes the same Paint for other text, so every field changed below is saved
        // here and put back at the end.
        val oldColor = paint.color
        val oldStyle = paint.style
        val oldStrokeWidth = paint.strokeWidth
        val oldPathEffect = paint.pathEffect
        val oldCap = paint.strokeCap
        val oldJoin = paint.strokeJoin
        val oldShader = paint.shader

        // A ReplacementSpan draws nothing itself, so the covered characters are drawn here on the
        // baseline y.
        val linkText = text.subSequence(start, end).toString()
        val textWidth = paint.measureText(linkText)

        // Clearing the shader and path effect keeps a gradient or dash left on the caller's paint
        // from bleeding into the link text.
        paint.shader = null
        paint.color = linkColor
        paint.style = Paint.Style.FILL
        paint.pathEffect = null
        canvas.drawText(linkText, x, y.toFloat(), paint)

        when (style) {
            AiSummaryLinkMarkerStyle.SPARKLE -> {
                // Four-pointed star: the tips lie size/2 from the centre on each axis and the
                // waist vertices at 0.2·size and 0.16·size. For example, size 30px gives tips at
                // 15px and waists at (6, 4.8)px. The centre sits 8dp above the baseline.
                val startX = x + textWidth + dpToPx(metrics.leadingGapDp)
                val size = dpToPx(metrics.glyphSizeDp)
                val cx = startX + size / 2f
                val cy = y.toFloat() - dpToPx(8f)
                val outer = size / 2f
                val innerX = size * 0.2f
                val innerY = size * 0.16f
                val star = Path().apply {
                    moveTo(cx, cy - outer)
                    lineTo(cx + innerX, cy - innerY)
                    lineTo(cx + outer, cy)
                    lineTo(cx + innerX, cy + innerY)
                    lineTo(cx, cy + outer)
                    lineTo(cx - innerX, cy + innerY)
                    lineTo(cx - outer, cy)
                    lineTo(cx - innerX, cy - innerY)
                    close()
                }
                paint.color = linkColor
                paint.style = Paint.Style.FILL
                paint.pathEffect = null
                canvas.drawPath(star, paint)
            }

            AiSummaryLinkMarkerStyle.CURVED_ARROW -> {
                // A square box whose bottom edge rests on the baseline, filled with the background
                // color and rounded by 2dp, before the arrow is stroked on top.
                val boxSize = dpToPx(metrics.markerWidthDp)
                val left = x + textWidth + dpToPx(metrics.leadingGapDp)
                val boxTop = y.toFloat() - boxSize
                val rect = RectF(left, boxTop, left + boxSize, boxTop + boxSize)
                val radius = dpToPx(2f)
                paint.shader = null
                paint.pathEffect = null
                paint.color = markerBackgroundColor
                paint.style = Paint.Style.FILL
                canvas.drawRoundRect(rect, radius, radius, paint)

                paint.color = linkColor
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = dpToPx(1.2f)
                paint.strokeCap = Paint.Cap.ROUND
                paint.strokeJoin = Paint.Join.ROUND

                // 箭头坐标都按方框宽度等比换算
                val paperPath = Path().apply {
                    // Both axes scale by width because the box is square. The curve rises from the
                    // lower left to a tip at (0.72, 0.22) of the side.
                    moveTo(rect.left + rect.width() * 0.27f, rect.top + rect.width() * 0.78f)
                    cubicTo(
                        rect.left + rect.width() * 0.48f,
                        rect.top + rect.width() * 0.72f,
                        rect.left + rect.width() * 0.68f,
                        rect.top + rect.width() * 0.45f,
                        rect.left + rect.width() * 0.72f,
                        rect.top + rect.width() * 0.22f,
                    )
                }
                // Two strokes meeting at that same tip form the arrowhead.
                val tabPath = Path().apply {
                    moveTo(rect.left + rect.width() * 0.45f, rect.top + rect.width() * 0.35f)
                    lineTo(rect.left + rect.width() * 0.72f, rect.top + rect.width() * 0.22f)
                    lineTo(rect.left + rect.width() * 0.90f, rect.top + rect.width() * 0.46f)
                }
                canvas.drawPath(paperPath, paint)
                canvas.drawPath(tabPath, paint)
            }
        }

        // The underline runs from x to the end of the reserved gap, the same width getSize
        // returned.
        val afterMarkerX = underlineEndX(x, textWidth, markerGap())
        paint.shader = null
        paint.color = underlineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPx(1f)
        paint.strokeCap = Paint.Cap.ROUND
        paint.pathEffect = DashPathEffect(floatArrayOf(dpToPx(4f), dpToPx(2.5f)), 0f)
        // The underline sits 5dp below the baseline. underlineDescentPx in getSize reserves
        // descent for this offset plus the stroke.
        val underlineY = y.toFloat() + dpToPx(5f)
        canvas.drawLine(x, underlineY, afterMarkerX, underlineY, paint)

        paint.color = oldColor
        paint.style = oldStyle
        paint.strokeWidth = oldStrokeWidth
        paint.pathEffect = oldPathEffect
        paint.strokeCap = oldCap
        paint.strokeJoin = oldJoin
        paint.shader = oldShader
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // fm may be null. Otherwise descent and bottom are only ever increased: at density 3 the
        // underline needs 18px, so a font descent of 10 becomes 18.
        fm?.let {
            val extra = underlineDescentPx(density)
            it.descent = maxOf(it.descent, extra)
            it.bottom = maxOf(it.bottom, extra)
        }
        val textWidth = paint.measureText(text, start, end)
        // Rounded up so the fractional width is never clipped: 50.3px of text with a 42px gap
        // returns 93.
        return ceil(textWidth + markerGap()).toInt()
    }
}

/** The underline runs under the text and on through the marker gap after it. */
private fun underlineEndX(x: Float, textWidth: Float, markerGap: Float): Float = x + textWidth + markerGap

/** Descent that fits the underline drawn 5dp below the baseline with its 1dp stroke. */
private fun underlineDescentPx(density: Float): Int = ceil((5f + 1f) * density).toInt()
