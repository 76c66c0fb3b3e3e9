/*
 * A custom view that draws a horizontal progress bar split into rotateCount equal segments with
 * gaps between them. Setting rotateCount or progress only stores the value and calls
 * postInvalidate. Each onDraw recomputes the segment rectangles from the canvas size in
 * calcDrawRect. The integer part of progress picks the current segment and the fraction fills it.
 * Segments before it use the foreground paint and those after it the background paint.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

@Suppress("MagicNumber")
class RotateProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val backgroundColor = context.resources.getColor(R.color.newd_progressbar_background)
    private val foregroundColor = context.resources.getColor(R.color.newd_progressbar_foreground)

    val backGroundPaint = Paint().apply {
        color = backgroundColor
        style = Paint.Style.FILL_AND_STROKE
    }

    val foregroundPaint = Paint().apply {
        color = foregroundColor
        style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Values below 1 are ignored, so the modulo in onDraw never divides by zero.
     */
    var rotateCount = 1
        set(value) {
            if (value < 1) {
                return
            }

            field = value

            postInvalidate()
        }

    /**
     * Not range-checked. The whole part wraps by rotateCount, so progress may keep growing across
     * loops.
     */
    var progress = 0f
        set(value) {
            field = value

            postInvalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val rects = calcDrawRect(canvas.width,canvas.height)
        // Segments before the current one are full, the current one is filled by the fractional part
        val integerPart = progress.toInt() % rotateCount
        val fractionPart = progress - progress.toInt()

        rects.forEachIndexed { index, rect ->
            when {
                index < integerPart -> {
                    canvas.drawRect(rect, foregroundPaint)
                }
                index > integerPart -> {
                    canvas.drawRect(rect, backGroundPaint)
                }
                else -> {
                    // Splits the current segment at left + width * fraction. The left piece is
                    // drawn in the foreground colour and the rest in the background colour.
                    val firstRect = Rect(
                        rect.left, rect.top,
                        (rect.left + rect.width() * fractionPart).toInt(), rect.bottom)
                    val secondRect = Rect(firstRect.right, rect.top, rect.right, rect.bottom)
                    canvas.drawRect(firstRect, foregroundPaint)
                    canvas.drawRect(secondRect, backGroundPaint)
                }
            }
        }
    }

    private fun calcDrawRect(width: Int, height: Int): List<Rect> {
        // A single segment spans the whole view with no gaps.
        if (rotateCount <= 1) {
            return listOf(Rect(0, 0, width, height))
        }

        val gap = DensityUtil2.dp2px(5F)
        val gapWidth = (rotateCount - 1) * gap
        // If the gaps alone would use up the width, only one rectangle is returned. onDraw then
        // styles just that one, by its index 0.
        if (gapWidth >= width) {
            return listOf(Rect(0, 0, width, height))
        }

        val validWidth = width - gapWidth
        // Integer division leaves the leftover pixels empty at the right edge. With width 100, gap
        // 10 and 3 segments, validWidth is 80 and itemWidth is 26. The rectangles are 0-26, 36-62
        // and 72-98.
        val itemWidth = validWidth / rotateCount
        var startIndex = 0
        val list = mutableListOf<Rect>()

        repeat(rotateCount) {
            val rect = Rect(startIndex, 0, startIndex + itemWidth, height)
            list.add(rect)
            startIndex = rect.right + gap
        }

        return list
    }

}
