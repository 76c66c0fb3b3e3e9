/*
 * Draws a horizontal progress bar: a rounded background track that fills the view, and on top of
 * it the same rounded shape painted with a left-to-right gradient and clipped to the filled width.
 * onSizeChanged sizes the track and builds the gradient across the full width, so the gradient
 * stays fixed and more progress uncovers more of it instead of squeezing it. setProgress either
 * jumps to the new value or animates currentProgress with a ValueAnimator that calls invalidate on
 * every frame so onDraw repaints. Only one animator is kept, and it is cancelled on each new call
 * and on detach.
 */
package com.alibaba.wireless.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.alibaba.wireless.util.AppUtil
import ui.dimen.SystemUtil

class GradientProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_BACKGROUND_COLOR
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Cloned so this instance never shares the companion's default array.
     */
    private var gradientColors: IntArray = DEFAULT_GRADIENT_COLORS.clone()

    private var cornerRadius: Float = 0f

    private val backgroundRect = RectF()
    private val progressRect = RectF()

    private var currentProgress = 0f
    private var progressAnimator: ValueAnimator? = null

    fun setBackgroundProgressColor(@ColorInt color: Int) {
        if (backgroundPaint.color == color) return
        backgroundPaint.color = color
        invalidate()
    }

    /**
     * An empty array throws, and an equal array returns early; before layout the shader is not
     * built yet and onSizeChanged builds it later.
     */
    fun setGradientColors(@ColorInt vararg colors: Int) {
        if (colors.isEmpty()) throw IllegalArgumentException("gradientColors must not be empty")
        if (gradientColors.contentEquals(colors)) return
        gradientColors = colors
        updateProgressGradient()
    }

    fun setCornerRadius(radius: Float) {
        // The radius goes through SystemUtil.parseSize and is stored as a float; an unchanged
        // value returns early.
        val newValue = SystemUtil.parseSize(AppUtil.getApplication(), radius, 0) * 1.0f
        if (cornerRadius == newValue) return
        cornerRadius = newValue
    }

    fun setBarHeight(newBarHeight: Int) {
        val context = AppUtil.getApplication()
        val barHeight =
            SystemUtil.parseSize(context, newBarHeight.toFloat(), 4)
        // Assigning layoutParams back to itself makes the view request a new layout so the new
        // height takes effect; a view without layout params is left unchanged.
        if (layoutParams != null && layoutParams.height != barHeight) {
            layoutParams?.height = barHeight
            layoutParams = layoutParams
        }
    }

    /**
     * 设置进度，可选动画时长和结束回调。
     */
    fun setProgress(
        progress: Float,
        durationMillis: Long = 0L,
        onEnd: (() -> Unit)? = null
    ) {
        // For example, 1.4 becomes 1 and -0.2 becomes 0.
        val clampedProgress = progress.coerceIn(0f, 1f)
        // Cancelling a running animator also delivers onAnimationEnd, so the onEnd of an
        // interrupted earlier call still fires.
        cancelAnimation()

        // A zero or negative duration sets the value at once and runs onEnd synchronously.
        if (durationMillis <= 0L) {
            currentProgress = clampedProgress
            invalidate()
            onEnd?.invoke()
            return
        }

        // The animation starts from the value drawn now, so an interrupted animation continues
        // smoothly; from 0.3 to 0.8 over 500 ms with linear timing, the value is 0.55 at 250 ms.
        progressAnimator = ValueAnimator.ofFloat(currentProgress, clampedProgress).apply {
            duration = durationMillis
            interpolator = LinearInterpolator()
            addUpdateListener {
                currentProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun cancelAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
        updateProgressGradient()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRoundRect(
            backgroundRect,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )

        // At zero progress only the track is drawn.
        if (currentProgress > 0f) {
            // For example, a 200 px wide view at 0.25 clips the fill to 50 px.
            val progressWidth = width * currentProgress
            progressRect.set(0f, 0f, progressWidth, height.toFloat())

            canvas.save()
            // Drawing the full rounded rect under a rectangular clip keeps the left corners
            // rounded while the right end of the fill is a straight cut until progress is near 1.
            canvas.clipRect(progressRect)
            canvas.drawRoundRect(
                backgroundRect,
                cornerRadius,
                cornerRadius,
                progressPaint
            )
            canvas.restore()
        }
    }

    private fun updateProgressGradient() {
        // Width is 0 before layout; onSizeChanged calls this again once the size is known.
        if (width <= 0 || gradientColors.isEmpty()) return
        progressPaint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    companion object {
        private const val DEFAULT_BACKGROUND_COLOR = 0xffe8e8e8.toInt()
        private val DEFAULT_GRADIENT_COLORS = intArrayOf(
            0xffffa500.toInt(),
            0xffff5b8c.toInt(),
            0xff9b30ff.toInt()
        )
    }
}
