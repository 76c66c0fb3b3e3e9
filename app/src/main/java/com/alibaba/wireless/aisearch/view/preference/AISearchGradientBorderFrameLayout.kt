/*
 * Draws a white rounded-rectangle background and a gradient border behind the children, and can
 * run a one-time highlight that sweeps along the border before the border settles to a flat color.
 * onSizeChanged builds the border path, measures its perimeter and creates both gradient shaders.
 * startAnimation builds a fresh ValueAnimator whose updates cut the current highlight piece out of
 * the shared PathMeasure and move its shader. currentState sets how updatePaintForState styles
 * borderPaint and whether onDraw paints the highlight. Animation before the first layout runs with
 * zero path length, so nothing visible is swept.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

class AISearchGradientBorderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 视图状态
    enum class ViewState { IDLE, ANIMATING, FINISHED }
    private var currentState = ViewState.IDLE

    private var borderWidth = 2f
    private var cornerRadius = 8f
    private var finalBorderColor = Color.parseColor("#E7E8EE")
    private var sweepDuration = 2000L

    // 基础渐变颜色
    private val baseGradientColors = intArrayOf(
        Color.parseColor("#80EE61A2"), Color.parseColor("#40FF5B00"), Color.parseColor("#80FF9470")
    )

    //光效渐变的中心颜色
    private val sweepGradientColors = intArrayOf(
        Color.parseColor("#c7ee61a2"), Color.parseColor("#7aff5b00"), Color.parseColor("#FF9470")
    )
    private val gradientMatrix = Matrix()

    // 三个独立的、被预先配置好的Paint对象
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    // 光效的Paint对象
    private val sweepPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val borderPath = Path()
    private val sweepPath = Path()
    private val pathMeasure = PathMeasure()
    private var sweepShader: LinearGradient? = null

    private var animator: ValueAnimator? = null
    private var pathLength = 0f
    private var sweepLength = 0f

    init {
        // FrameLayout skips onDraw by default, so without this neither the background nor the
        // border would be painted.
        setWillNotDraw(false)
        borderPaint.strokeWidth = borderWidth
        sweepPaint.strokeWidth = borderWidth
    }

    private fun setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = sweepDuration
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val animatedFraction = animation.animatedValue as Float
                // The sweep travels past both ends so it slides in and out. With pathLength 400
                // and sweepLength 200 the total is 600, and fraction 0.5 gives position 300 and
                // segment 100..300. Fraction 0 gives -200..0 and fraction 1 gives 400..600, and
                // both clamp to empty segments.
                val totalDistance = pathLength + sweepLength
                val currentPosition = totalDistance * animatedFraction
                // Moves the horizontal gradient so its start sits at the unclamped segment start.
                gradientMatrix.setTranslate(currentPosition - sweepLength, 0f)
                sweepShader?.setLocalMatrix(gradientMatrix)
                // 截取边框路径上当前光效所在的一段
                var startPos = currentPosition - sweepLength
                var endPos = currentPosition
                if (startPos < 0) startPos = 0f
                if (endPos > pathLength) endPos = pathLength
                sweepPath.reset()
                // Passing true starts the piece with a moveTo, so it is not joined to anything
                // earlier in sweepPath.
                pathMeasure.getSegment(startPos, endPos, sweepPath, true)
                invalidate()
            }
            // 监听动画结束，切换状态并更新画笔
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    currentState = ViewState.ANIMATING
                    updatePaintForState()
                }
                // Android also calls this after cancel, so stopAnimation leaves the border in its
                // final flat color too.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    currentState = ViewState.FINISHED
                    updatePaintForState() // 更新画笔为最终静态状态
                    invalidate() // 重绘
                }
            })
        }
    }

    // 根据当前状态更新 borderPaint
    private fun updatePaintForState() {
        when (currentState) {
            ViewState.IDLE, ViewState.ANIMATING -> {
                // 确保渐变是正确的
                if (width > 0 && height > 0) {
                    borderPaint.shader = LinearGradient(
                        0f, 0f, width.toFloat(), height.toFloat(),
                        baseGradientColors, null, Shader.TileMode.CLAMP
                    )
                }
            }
            ViewState.FINISHED -> {
                // FINISHED is never left except through a new animation start. That means a later
                // onSizeChanged, which calls this method at its end, clears the gradient it just
                // set.
                borderPaint.shader = null // 清除渐变
                borderPaint.color = finalBorderColor // 设置最终颜色
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 无论何时都画背景
        canvas.drawPath(borderPath, backgroundPaint)

        //   a) 绘制当前状态的完整边框
        canvas.drawPath(borderPath, borderPaint)

        //   b) 如果正在动画，在上面再画一层光效
        if (currentState == ViewState.ANIMATING) {
            canvas.drawPath(sweepPath, sweepPaint)
        }
    }

    // onSizeChanged 和 startAnimation 中也需要调用 updatePaintForState
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        borderPath.reset()
        // Insets the rectangle by half the stroke width so the stroke is drawn fully inside the
        // view bounds.
        val offset = borderWidth / 2f
        val rect = RectF(offset, offset, w.toFloat() - offset, h.toFloat() - offset)
        borderPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        pathMeasure.setPath(borderPath, false)

        pathLength = pathMeasure.length
        // The highlight covers half the perimeter.
        sweepLength = pathLength / 2f

        val baseGradient = LinearGradient(
            0f, 0f, w.toFloat(), h.toFloat(),
            baseGradientColors, null, Shader.TileMode.CLAMP
        )
        borderPaint.shader = baseGradient
        // The highlight gradient is sweepLength wide at the origin, and the update listener moves
        // it each frame.
        sweepShader = LinearGradient(
            0f, 0f, sweepLength, 0f,
            sweepGradientColors, null, Shader.TileMode.CLAMP
        )
        sweepPaint.shader = sweepShader
        updatePaintForState() // 初始化时也更新一次
    }

    fun startAnimation() {
        // Prevents a restart while running. Otherwise each call creates a new animator and drops
        // the previous one.
        if (animator?.isRunning == true) return
        updatePaintForState() // 开始动画前，确保画笔状态正确
        setupAnimator()
        animator?.start()
    }

    fun stopAnimation() {
        animator?.cancel()
    }
}
