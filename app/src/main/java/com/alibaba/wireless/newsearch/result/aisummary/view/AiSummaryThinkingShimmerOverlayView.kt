package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Draws the thinking shimmer: a skewed light band at the beam position, over the target views'
 * bounds only (header, skeleton, diverge options and body viewport).
 */
internal class AiSummaryThinkingShimmerOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var root: View? = null
    private var targets: List<View> = emptyList()
    private var centerX = 0f
    private var beamWidth = 0f
    private var skewX = 0f
    private var beamVisible = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetRect = Rect()
    private val overlayLocation = IntArray(2)
    private val targetLocation = IntArray(2)

    init {
        // The overlay only decorates what lies under it.
        isClickable = false
        isFocusable = false
    }

    fun bindTargets(root: View, vararg targets: View?) {
        this.root = root
        this.targets = targets.filterNotNull()
        invalidate()
    }

    fun setBeamFrame(centerXPx: Float, beamWidthPx: Float, skewX: Float) {
        centerX = centerXPx
        beamWidth = beamWidthPx
        this.skewX = skewX
        beamVisible = true
        invalidate()
    }

    fun clearBeam() {
        if (!beamVisible) return
        beamVisible = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!beamVisible || beamWidth <= 0f) return
        val half = beamWidth / 2
        paint.shader = LinearGradient(
            centerX - half, 0f, centerX + half, 0f,
            intArrayOf(Color.TRANSPARENT, Color.parseColor("#66FFFFFF"), Color.TRANSPARENT),
            null,
            Shader.TileMode.CLAMP,
        )
        getLocationInWindow(overlayLocation)
        for (target in targets) {
            if (target.visibility != VISIBLE || target.width == 0 || target.height == 0) continue
            target.getLocationInWindow(targetLocation)
            val left = targetLocation[0] - overlayLocation[0]
            val top = targetLocation[1] - overlayLocation[1]
            targetRect.set(left, top, left + target.width, top + target.height)
            val save = canvas.save()
            canvas.clipRect(targetRect)
            canvas.skew(skewX, 0f)
            canvas.drawRect(centerX - half - height, targetRect.top.toFloat(), centerX + half + height, targetRect.bottom.toFloat(), paint)
            canvas.restoreToCount(save)
        }
    }
}
