package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Placeholder lines of the AI summary body while the card is thinking: three rounded grey bars,
 * the last one shorter.
 */
internal class AiSummaryThinkingSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F0F0F0") }
    private val density = resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barHeight = 12 * density
        val gap = 10 * density
        val radius = barHeight / 2
        val widths = floatArrayOf(1f, 1f, 0.6f)
        var top = paddingTop.toFloat()
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        for (fraction in widths) {
            if (top + barHeight > height - paddingBottom) break
            val left = paddingLeft.toFloat()
            canvas.drawRoundRect(left, top, left + contentWidth * fraction, top + barHeight, radius, radius, paint)
            top += barHeight + gap
        }
    }
}
