package com.alibaba.wireless.orderlistV2.aitab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * The ring around the AI tab's entry icon that sweeps clockwise from the top as the hint plays:
 * progress 0 draws nothing, 1 the full circle. PurchaseAiTabView sizes it 1px larger on each side
 * than the entry, so the stroke runs just outside the icon.
 */
class HintSweepRingView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH_PX
        color = Color.parseColor("#1B1C1D")
    }
    private val arcBounds = RectF()
    private var progress = 0f

    /** Clamped to 0..1; redraws only when the value changes. */
    fun setProgress(value: Float) {
        val clamped = value.coerceIn(0f, 1f)
        if (clamped == progress) {
            return
        }
        progress = clamped
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress <= 0f) {
            return
        }
        val inset = STROKE_WIDTH_PX / 2
        arcBounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, paint)
    }

    companion object {
        private const val STROKE_WIDTH_PX = 2f
    }
}
