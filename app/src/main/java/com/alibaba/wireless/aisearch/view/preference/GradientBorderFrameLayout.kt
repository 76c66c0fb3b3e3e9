/*
 * Paints a white rounded background and a gradient border beneath its children, and on request
 * runs a highlight once around the border before settling on a solid border color. onSizeChanged
 * builds the border path, its measured length and both shaders. startAnimation resets the state to
 * IDLE and creates a fresh ValueAnimator; each update cuts a segment of the border into sweepPath
 * for onDraw. When the animator ends or is cancelled, the state becomes FINISHED and borderPaint
 * swaps its gradient for finalBorderColor. Because pathLength stays 0 until the first size change,
 * a run started before layout draws no visible highlight.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
import androidx.core.graphics.toColorInt

/**
 * 支持双效果的边框布局
 */
class GradientBorderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 在 GradientBorderFrameLayout 类内部定义枚举
    enum class ViewState {
        IDLE,      // 静止（基础渐变）
        ANIMATING, // 动画中（基础渐变 + 流动高亮）
        FINISHED   // 动画完成（指定颜色边框）
    }

    /**
     * Used directly as a pixel stroke width. The stroke is centered on the path, so onSizeChanged
     * insets the path by half of this value.
     */
    private var borderWidth = 2.0f // 边框宽度
    private var cornerRadius = 8.0f // 圆角半径
    /**
     * One run moves the highlight head across pathLength + sweepLength, so the tail also leaves
     * the end of the border before the run finishes.
     */
    private var sweepDuration: Long = 2000 // 高亮流动一周的动画时长
    private var finalBorderColor = Color.parseColor("#E7E8EE") // 动画完成后的最终边框颜色

    /**
     * Horizontal gradient sweepLength wide; each frame shifts it through gradientMatrix.
     */
    private var sweepShader: LinearGradient? = null

    private val baseGradientColors = intArrayOf(
        "#80EE61A2".toColorInt(),
        "#40FF5B00".toColorInt(),
        "#80FF9470".toColorInt()
    )

    // 高亮颜色（红 -> 橙）
    private val sweepGradientColors = intArrayOf(
        "#c7ee61a2".toColorInt(),
        "#7aff5b00".toColorInt(),
        "#FF9470".toColorInt()
    )

    private val gradientMatrix = Matrix()
    private val backgroundPaint: Paint
    private val borderPaint: Paint
    private val sweepPaint: Paint
    private val borderPath: Path = Path()
    private val sweepPath: Path = Path()
    private val pathMeasure: PathMeasure = PathMeasure()
    /**
     * Perimeter of borderPath, set in onSizeChanged. sweepLength is always half of it.
     */
    private var pathLength = 0f
    private var sweepLength = 0f
    private var animator: ValueAnimator? = null
    /**
     * Moves IDLE to ANIMATING on animator start, then to FINISHED on end or cancel; startAnimation
     * returns it to IDLE before each run.
     */
    private var currentState = ViewState.IDLE // 初始状态为静止

    init {
        // 背景画笔（白色填充）
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        // 基础边框画笔（仅在IDLE和ANIMATING时使用）
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        // 高亮画笔
        sweepPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        currentState = ViewState.IDLE
        // A FrameLayout does not call onDraw by default. Without this line, neither the background
        // nor the border would be painted.
        setWillNotDraw(false)
        borderPaint.strokeWidth = borderWidth
        sweepPaint.strokeWidth = borderWidth
    }

    /**
     * 创建并配置动画器。
     */
    private fun setupAnimator() {

        // 确保每次调用都创建一个新的动画器
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = sweepDuration
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                // Worked example: w=100, h=40, width 2 and radius 8 give a 98x38 rect. Its
                // perimeter is 272 - 64 + 50.3 ≈ 258.3, so sweepLength ≈ 129.1 and the total
                // travel is ≈ 387.4. At progress 0.5 the head is at 193.7 and the tail at 64.6.
                val animatorLength = pathLength + sweepLength
                val animatorOffset = animatorLength * progress

                val headOffset = animatorOffset

                // 移动渐变矩阵
                gradientMatrix.setTranslate(headOffset - sweepLength, 0f)
                sweepShader?.setLocalMatrix(gradientMatrix)

                // 2. 提取路径段 (Segment)
                val tailOffset = headOffset - sweepLength
                // Clamp to the path. At progress 0.1 the tail is at -90.4 and becomes 0. At
                // progress 0.9 the head is at 348.7 and becomes 258.3.
                val segmentStart = if (tailOffset < 0) 0f else tailOffset
                val segmentEnd = if (headOffset > pathLength) pathLength else headOffset

                sweepPath.reset()
                // Passing true starts the segment with a moveTo, so it is drawn as its own stroke
                // rather than joined to earlier geometry.
                pathMeasure.getSegment(segmentStart, segmentEnd, sweepPath, true)

                // 3. 重绘
                invalidate()
            }

            // 动画结束时，切换状态并重绘
            addListener(object : AnimatorListenerAdapter() {
                // A cancel also arrives here, so both a completed run and a stopped one leave the
                // solid border.
                override fun onAnimationEnd(animation: Animator) {
                    currentState = ViewState.FINISHED
                    updatePaintForState() // 更新画笔为最终状态
                    invalidate() // 再刷新一次，移除高亮
                }

                override fun onAnimationStart(animation: Animator) {
                    // onDraw draws sweepPath only in this state, so the highlight appears only
                    // while a run is active.
                    currentState = ViewState.ANIMATING
                }
            })
        }
    }

    /**
     * 根据当前View的状态，更新 borderPaint 的属性（颜色或Shader）。
     */
    private fun updatePaintForState() {

        when (currentState) {
            ViewState.IDLE, ViewState.ANIMATING -> {
                // 设定 borderPaint 为基础渐变
                if (width > 0 && height > 0) {
                    val gradient = LinearGradient(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat(),
                        baseGradientColors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                    borderPaint.shader = gradient
                }
            }

            ViewState.FINISHED -> {
                // 动画结束后，边框变为纯色
                borderPaint.shader = null
                borderPaint.color = finalBorderColor
            }
        }
    }

    override fun onDraw(canvas: Canvas) {

        // Children are drawn after onDraw, so the background and border end up beneath them.
        super.onDraw(canvas)
        // 绘制背景
        canvas.drawPath(borderPath, backgroundPaint)
        // 绘制基础渐变边框
        canvas.drawPath(borderPath, borderPaint)
        // 仅在动画状态下绘制高亮
        if (currentState == ViewState.ANIMATING) {
            canvas.drawPath(sweepPath, sweepPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)

        // 1. 重新计算路径
        borderPath.reset()
        val boundRect = RectF(
            borderWidth / 2,
            borderWidth / 2,
            w.toFloat() - borderWidth / 2,
            h.toFloat() - borderWidth / 2
        )
        borderPath.addRoundRect(boundRect, cornerRadius, cornerRadius, Path.Direction.CW)
        // The rounded rect is already a closed contour, so no forced closing is needed to measure
        // the full perimeter.
        pathMeasure.setPath(borderPath, false)
        pathLength = pathMeasure.length
        sweepLength = pathLength / 2
        // 2. 更新基础边框Shader（如果View的尺寸变化了）
        val baseGradient = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            h.toFloat(),
            baseGradientColors,
            null,
            Shader.TileMode.CLAMP
        )
        borderPaint.shader = baseGradient
        // 3. 更新高亮Shader
        sweepShader = LinearGradient(
            0f,
            0f,
            sweepLength,
            0f,
            sweepGradientColors,
            null,
            Shader.TileMode.CLAMP
        )
        sweepPaint.shader = sweepShader
        // 4. 刷新画笔状态（以防在动画结束后尺寸变化）
        updatePaintForState()
    }

    /**
     * 启动流动高亮动画
     */
    fun startAnimation() {

        // 检查动画器是否正在运行，防止重复启动
        if (animator != null && animator!!.isRunning) {
            return
        }
        // 确保基础渐变在启动动画时始终可见
        currentState = ViewState.IDLE
        updatePaintForState()
        setupAnimator() // 重新创建和设置动画器
        animator?.start()
    }

    /**
     * 停止流动高亮动画
     */
    fun stopAnimation() {

        // Does nothing if no run was ever started.
        animator?.cancel()
        // 不需要在这里重置状态，cancel会触发onAnimationEnd，进而切换到FINISHED
    }
}
