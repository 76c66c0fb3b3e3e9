/*
 * Draws an animated gradient glow along the edges of this FrameLayout, clipped to a rounded
 * rectangle and painted beneath its children, plus a thin white rounded border. startAnimation
 * runs two looping animators together: one moves colorInterpolation from 0 to 1 and shifts the
 * palette each pass, the other moves breatheProgress up and down. Each update invalidates the
 * view, and onDraw derives the gradients, stroke widths, blur radii and alpha from those fields.
 * An optional appearTime schedules fadeOut, which ends by calling stopAnimation and hiding the
 * view; detaching from the window also calls stopAnimation.
 */
package com.alibaba.wireless.aisearch.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import kotlin.random.Random

class AppleGlowEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Five stroke paints, one per glow layer; drawGlowEffect reassigns their shader, width and
     * mask filter on every frame.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerGlowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 渐变色彩
    private val gradientColors = intArrayOf(
        Color.parseColor("#edd16de1"),   // 紫色
        Color.parseColor("#c7ee61a2"),   // 粉色
        Color.parseColor("#7aff5b00"),   // 橙色
        Color.parseColor("#ffff9470")    // 浅橙色
    )

    // 当前显示的颜色组合
    private var currentColors = IntArray(6)
    /**
     * Always six entries once prepareNextColors has run, while currentColors starts as the four
     * gradientColors and holds six only after the first pass ends, so the first pass draws four
     * gradient stops and later passes draw six.
     */
    private var nextColors = IntArray(6)
    /**
     * Fraction from 0 to 1 that blends currentColors toward nextColors; the color update listener
     * also compares new values against it to spot the end of a pass.
     */
    private var colorInterpolation = 0f

    // 缩放比例
    private var scale = 1f

    // 动画相关
    private var animatorSet: AnimatorSet? = null
    private var colorAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null

    // 颜色序列的当前起始索引
    private var currentStartIndex = 0

    // 呼吸效果的进度
    private var breatheProgress = 0f

    private val random = Random(System.currentTimeMillis())

    // 复用的RectF，避免重复创建
    private val rect = RectF()

    init {
        // 确保视图将绘制内容
        setWillNotDraw(false)

        // 初始化画笔
        paint.style = Paint.Style.STROKE
        outerPaint.style = Paint.Style.STROKE
        innerPaint.style = Paint.Style.STROKE
        glowPaint.style = Paint.Style.STROKE
        outerGlowPaint.style = Paint.Style.STROKE

        // 初始化颜色
        initializeColors()
    }

    private fun initializeColors() {
        // 复制初始颜色
        currentColors = gradientColors.clone()

        // 当前起始索引
        currentStartIndex = 0

        // 准备下一组颜色
        prepareNextColors()
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun prepareNextColors() {
        val colors = IntArray(6)
        for (i in 0 until 6) {
            // Wraps around the four base colors: with currentStartIndex 0 the indices are 1, 2, 3,
            // 0, 1, 2.
            val colorIndex = (currentStartIndex + i + 1) % gradientColors.size
            colors[i] = gradientColors[colorIndex]
        }
        nextColors = colors

        // 更新起始索引以实现循环
        currentStartIndex = (currentStartIndex + 1) % gradientColors.size
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Running in onDraw, before the children are dispatched, puts the glow underneath any
        // child views.
        drawGlowEffect(canvas)
    }

    private fun drawGlowEffect(canvas: Canvas) {
        val cornerRadius = dpToPx(4f)
        val width = this.width.toFloat()
        val height = this.height.toFloat()
        // 复用RectF，避免重复创建
        rect.set(0f, 0f, width, height)

        // 创建路径用于裁剪
        val path = Path()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)

        canvas.save()
        // The rounded clip trims the square corners of the rectangular strokes drawn below;
        // strokes are centered on the view edge, so only their inner half falls inside it.
        canvas.clipPath(path)

        // 获取当前动画周期中的当前颜色
        val colors = currentColors.mapIndexed { index, startColor ->
            val endColor = nextColors[index]
            interpolateColor(startColor, endColor, colorInterpolation)
        }.toIntArray()

        // 计算呼吸效果的alpha值 (30-100%)
        val alpha = 0.3f + (0.7f * breatheProgress)
        // The alpha byte runs from 30 at breatheProgress 0 to 100 at 1, out of 255; only the outer
        // glow uses these colors.
        val appliedColors = colors.map { color ->
            Color.argb((100 * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        }.toIntArray()

        // 在这个画布上绘制渐变效果
        val startX = 0f
        val startY = 0f
        val endX = width
        val endY = height

        // 创建渐变
        val positions = FloatArray(colors.size) { it.toFloat() / (colors.size - 1) }
        val gradient =
            LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP)
        val glowGradient =
            LinearGradient(startX, startY, endX, endY, appliedColors, positions, Shader.TileMode.CLAMP)

        // 描边宽度随呼吸进度在1到1.4之间变化
        val intensify = (breatheProgress * 0.2f + 0.5f) * 2f

        // 根据颜色平均亮度、平均透明度和呼吸进度计算光晕强度，限制在0.5到1之间
        val brightness = colors.map { color ->
            (Color.red(color) + Color.green(color) + Color.blue(color)) / 3f / 255f
        }.average().toFloat()
        val alphaFactor = colors.map { color -> Color.alpha(color) / 255f }.average().toFloat()
        // Each factor is between 0 and 1, so the product never exceeds 1; at breatheProgress 0 it
        // is 0 and the clamp raises it to 0.5.
        val baseGlow = (brightness * alphaFactor * breatheProgress).coerceIn(0.5f, 1f)

        // 根据呼吸进度调整模糊半径
        val blurSize = 6f + breatheProgress * 1f

        // 更新最外层光晕效果 - 调整透明度和宽度
        outerGlowPaint.shader = glowGradient
        // Stroke widths here are raw pixels, unlike the dp-based corner radius and final border.
        outerGlowPaint.strokeWidth = 2f * intensify
        outerGlowPaint.maskFilter = BlurMaskFilter(blurSize * 1.5f, BlurMaskFilter.Blur.NORMAL) // 增加模糊半径
        canvas.drawRect(rect, outerGlowPaint)

        // 更新中间光晕效果 - 调整宽度和模糊半径
        glowPaint.shader = gradient
        // At breatheProgress 0 this is (1.2 + 0.5) × 1 = 1.7 px; at 1 it reaches at most 2.2 × 1.4
        // = 3.08 px.
        glowPaint.strokeWidth = (1.2f + baseGlow) * intensify // 增加宽度
        glowPaint.maskFilter =
            BlurMaskFilter(blurSize * (1f + baseGlow), BlurMaskFilter.Blur.NORMAL) // 增加模糊半径
        canvas.drawRect(rect, glowPaint)

        // 更新主边框
        paint.shader = gradient
        paint.strokeWidth = intensify
        paint.maskFilter = BlurMaskFilter(blurSize * 0.66f, BlurMaskFilter.Blur.NORMAL)
        canvas.drawRect(rect, paint)

        // 更新内部光晕
        innerPaint.shader = gradient
        innerPaint.strokeWidth = intensify * 0.7f
        innerPaint.maskFilter =
            BlurMaskFilter(blurSize * 0.33f, BlurMaskFilter.Blur.NORMAL)
        canvas.drawRect(rect, innerPaint)

        // Restoring before the final border keeps that border out of the rounded clip.
        canvas.restore()

        // 最后在原始形状上绘制一个细边框
        val finalBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = dpToPx(1f)
        }
        // Drawn last, so the white line sits on top of all four glow layers.
        canvas.drawRoundRect(
            rect, cornerRadius, cornerRadius, finalBorderPaint
        )
    }


    /**
     * Blends each ARGB channel linearly; for a channel going from 200 to 100 at fraction 0.5 the
     * result is 200 + (-50) = 150.
     */
    private fun interpolateColor(startColor: Int, endColor: Int, fraction: Float): Int {
        val startA = (startColor shr 24) and 0xff
        val startR = (startColor shr 16) and 0xff
        val startG = (startColor shr 8) and 0xff
        val startB = startColor and 0xff

        val endA = (endColor shr 24) and 0xff
        val endR = (endColor shr 16) and 0xff
        val endG = (endColor shr 8) and 0xff
        val endB = endColor and 0xff

        // toInt truncates toward zero, and with fraction in 0..1 every channel stays between its
        // start and end value.
        return ((startA + (fraction * (endA - startA)).toInt()) shl 24) or
                ((startR + (fraction * (endR - startR)).toInt()) shl 16) or
                ((startG + (fraction * (endG - startG)).toInt()) shl 8) or
                (startB + (fraction * (endB - startB)).toInt())
    }

    // 启动动画
    fun startAnimation(appearTime: Long = Long.MAX_VALUE) {
        // Also resets colorInterpolation to 0, so the first value of the new pass is not taken as
        // a wrap that would advance the palette.
        stopAnimation()

        // 颜色渐变动画
        colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2400 // 2.4秒一个周期
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // A repeating pass wraps back near 0 without reporting exactly 1, so a drop in the
                // value marks the end of a pass and the colors advance once per 2.4 s pass.
                if (value < colorInterpolation) {
                    // 完成一轮颜色切换后准备下一组颜色
                    currentColors = nextColors.clone()
                    prepareNextColors()
                }
                colorInterpolation = value
                invalidate()
            }
        }

        // 呼吸效果动画
        scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200 // 1.2秒一个周期
            repeatCount = ValueAnimator.INFINITE
            // With REVERSE the value climbs for 1.2 s and falls for 1.2 s, so one full breath
            // lasts as long as one color pass.
            repeatMode = ValueAnimator.REVERSE // 反向播放实现呼吸效果
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                breatheProgress = it.animatedValue as Float
                invalidate()
            }
        }

        animatorSet = AnimatorSet().apply {
            playTogether(colorAnimator, scaleAnimator)
            start()
        }

        // Long.MAX_VALUE means no timed fade; otherwise fadeOut starts 400 ms before appearTime.
        if (appearTime != Long.MAX_VALUE) {
            postDelayed(
                { fadeOut(400) },
                appearTime - 400
            ) // 提前400ms开始淡出动画，以便动画完成时恰好是appearTime
        }
    }


    // 停止动画
    fun stopAnimation() {
        // Palette position and breatheProgress are left as they are, so a restart continues from
        // the last colors.
        animatorSet?.cancel()
        animatorSet = null
        colorAnimator?.cancel()
        scaleAnimator?.cancel()
        colorAnimator = null
        scaleAnimator = null
        colorInterpolation = 0f
        scale = 1f
        // Undoes any partial fade, since fadeOut animates the view's alpha property.
        alpha = 1f // 重置透明度
        invalidate()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animators so they no longer invalidate a view that has left the
        // window.
        stopAnimation()
    }

    private fun fadeOut(duration: Long) {
        // 停止现有动画
        animatorSet?.cancel()

        // 透明度从1平滑过渡到0
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            this.duration = duration
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // stopAnimation puts alpha back to 1, so the view is then set INVISIBLE;
                // startAnimation does not change visibility, so the caller must show the view
                // again before a restart.
                override fun onAnimationEnd(animation: Animator) {
                    stopAnimation()
                    visibility = View.INVISIBLE
                }
            })
            start()
        }
    }
}
