/*
 * Draws TextView text with an optional two-color linear gradient and paints gradient underlines
 * under every occurrence of registered substrings. The text-gradient properties rebuild a shader
 * on the text paint whenever they are set and when the view resizes. Because the shader needs a
 * positive size, it stays cleared until the first onSizeChanged. Underline rules are kept in a
 * list and drawn after the text in onDraw, with each match split per layout line so that wrapped
 * matches get one segment per line. The underline setters only invalidate, since the underline
 * paint is reconfigured on every draw.
 */
package com.alibaba.wireless.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.wireless.R
import kotlin.jvm.JvmOverloads

/**
 * 高级渐变文字 + 高级下划线 TextView
 * 功能：
 * 1. 文字渐变
 * 2. 支持多个文字分别设置独立渐变下划线
 * 3. 实线/虚线下划线
 */
class AdvancedGradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // =============文字渐变相关=============

    var textStartColor: Int? = null
        set(value) {
            field = value
            updateTextShader()
        }

    var textEndColor: Int? = null
        set(value) {
            field = value
            updateTextShader()
        }

    /**
     * 0 gives a horizontal left-to-right text gradient, and any other value gives a vertical
     * top-to-bottom one.
     */
    var textGradientOrientation: Int = 0
        set(value) {
            field = value
            updateTextShader()
        }

    // =============下划线相关=============

    /**
     * 多组下划线渐变规则
     * 支持一个文字单独设置渐变，也支持多个文字共用下划线样式
     */
    private val underlineRules = mutableListOf<UnderlineRule>()

    // 下划线基础样式
    var underlineHeight = 6f
        set(value) {
            field = value
            invalidate()
        }

    var underlineOffset = 10f
        set(value) {
            field = value
            invalidate()
        }

    // 下划线样式：实线 / 虚线
    var underlineStyle = UnderlineStyle.SOLID
        set(value) {
            field = value
            invalidate()
        }

    // 下划线渐变方向：0 向右，1 向左，2 向上，3 向下
    var underlineGradientDirection = 0
        set(value) {
            field = value
            invalidate()
        }

    // 虚线样式参数
    var dashWidth = 20f
        set(value) {
            field = value
            invalidate()
        }

    var dashGap = 10f
        set(value) {
            field = value
            invalidate()
        }

    // 下划线画笔
    private val underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 下划线样式枚举
    enum class UnderlineStyle(val value: Int) {
        SOLID(0), DASHED(1)
    }

    /**
     * 下划线规则实体
     * @param targetText 需要添加下划线的文字
     * @param colors 渐变颜色
     * @param positions 渐变位置
     */
    data class UnderlineRule(
        val targetText: String,
        val colors: IntArray,
        val positions: FloatArray
    ) {
        /**
         * colors and positions are compared by reference, so rules are equal only when they share
         * the same array instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UnderlineRule) return false

            if (targetText != other.targetText) return false
            if (colors != other.colors) return false
            if (positions != other.positions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = targetText.hashCode()
            result = 31 * result + colors.contentHashCode()
            result = 31 * result + positions.contentHashCode()
            return result
        }
    }

    init {
        // 读取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.AdvancedGradientTextView).apply {
            val start = getColor(R.styleable.AdvancedGradientTextView_textStartColor, 0)
            val end = getColor(R.styleable.AdvancedGradientTextView_textEndColor, 0)
            // A color of 0 (transparent) is treated as unset, so a transparent start or end color
            // disables the text gradient.
            textStartColor = if (start != 0) start else null
            textEndColor = if (end != 0) end else null
            textGradientOrientation = getInt(R.styleable.AdvancedGradientTextView_textGradientOrientation, 0)

            underlineHeight = getDimension(R.styleable.AdvancedGradientTextView_underlineHeight, 6f)
            underlineOffset = getDimension(R.styleable.AdvancedGradientTextView_underlineOffset, 10f)
            // Only 1 maps to DASHED, and any other value falls back to SOLID.
            underlineStyle = getInt(R.styleable.AdvancedGradientTextView_underlineStyle, 0).let {
                if (it == 1) UnderlineStyle.DASHED else UnderlineStyle.SOLID
            }
            dashWidth = getDimension(R.styleable.AdvancedGradientTextView_dashWidth, 20f)
            dashGap = getDimension(R.styleable.AdvancedGradientTextView_dashGap, 10f)
            // recycle must follow all reads, because the TypedArray cannot be used afterwards.
            recycle()
        }
    }

    /**
     * 设置文字渐变
     */
    fun setTextGradientColors(startColor: Int, endColor: Int, vertical: Boolean = false) {
        textStartColor = startColor
        textEndColor = endColor
        // Each assignment calls updateTextShader, so only the last call sees both colors and the
        // final orientation together.
        textGradientOrientation = if (vertical) 1 else 0
    }

    /**
     * 添加【单独渐变的下划线】
     * @param target 需要添加下划线的文字
     * @param colors 渐变颜色
     * @param positions 渐变位置
     */
    fun addUnderline(target: String, colors: IntArray, positions: FloatArray) {
        // Rules are appended, so adding the same target twice draws two underlines on each match.
        // LinearGradient needs at least two colors and a positions array of the same length, and
        // this is only checked at draw time.
        underlineRules.add(UnderlineRule(target, colors, positions))
        invalidate()
    }

    /**
     * 清空所有下划线
     */
    fun clearUnderlines() {
        underlineRules.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Underlines are drawn after super, so they sit on top of the text.
        super.onDraw(canvas)
        drawAllUnderlines(canvas)
    }

    // 绘制所有渐变下划线
    private fun drawAllUnderlines(canvas: Canvas) {
        if (underlineRules.isEmpty()) return
        // layout is null before the first measure, so nothing is drawn until then.
        val layout = layout ?: return
        val text = getText().toString()

        for (rule in underlineRules) {
            // 空文字会无限匹配，跳过
            if (rule.targetText.isEmpty()) continue
            // 在文本中查找目标
            var start = text.indexOf(rule.targetText, startIndex = 0)
            // 找到所有相同文字
            while (start >= 0) {
                drawSingleUnderline(
                    canvas,
                    layout,
                    start,
                    start + rule.targetText.length,
                    rule.colors,
                    rule.positions
                )
                // Searching again from start + 1 also finds overlapping matches: for the target
                // "aa" in "aaa", matches at 0 and 1 produce two overlapping underlines.
                start = text.indexOf(rule.targetText, startIndex = start + 1)
            }
        }
    }

    // 绘制单条下划线
    private fun drawSingleUnderline(
        canvas: Canvas,
        layout: android.text.Layout,
        start: Int,
        end: Int,
        colors: IntArray,
        positions: FloatArray
    ) {
        val startLine = layout.getLineForOffset(start)
        // end is exclusive. If a match ends exactly at a line break, this returns the next line,
        // and the realStart >= realEnd check below skips that empty segment.
        val endLine = layout.getLineForOffset(end)

        for (line in startLine..endLine) {
            val lineStartOffset = layout.getLineStart(line)
            val lineEndOffset = layout.getLineEnd(line)

            // Clipping the match to this line's offsets gives one segment per wrapped line.
            val realStart = maxOf(start, lineStartOffset)
            val realEnd = minOf(end, lineEndOffset)
            if (realStart >= realEnd) continue

            val startX = layout.getPrimaryHorizontal(realStart) + totalPaddingLeft
            // When the segment reaches the line's end offset, the line's right bound is used
            // instead of the character position.
            val endX = if (realEnd == lineEndOffset) {
                layout.getLineRight(line) + totalPaddingLeft
            } else {
                layout.getPrimaryHorizontal(realEnd) + totalPaddingLeft
            }

            // The two x values are ordered because, in right-to-left text, the start offset can
            // lie to the right of the end.
            val textStartX = minOf(startX, endX)
            val textEndX = maxOf(startX, endX)

            // Layout coordinates exclude padding, drawables and gravity offset, so totalPaddingTop
            // is added here, as totalPaddingLeft is for x.
            val baseline = layout.getLineBaseline(line) + totalPaddingTop
            // y is the bar's vertical center: with offset 10 and height 6, the bar spans 7 to 13
            // px below the baseline.
            val y = baseline + underlineOffset

            // 设置渐变
            val top = y - underlineHeight / 2
            val bottom = y + underlineHeight / 2
            // Horizontal gradients span only this line's segment, so each wrapped piece restarts
            // the colors. Directions 2 and 3 span the bar's height. A new shader is created for
            // each segment on every draw.
            underlinePaint.shader = when (underlineGradientDirection) {
                1 -> LinearGradient(textEndX, 0f, textStartX, 0f, colors, positions, Shader.TileMode.CLAMP)
                2 -> LinearGradient(0f, bottom, 0f, top, colors, positions, Shader.TileMode.CLAMP)
                3 -> LinearGradient(0f, top, 0f, bottom, colors, positions, Shader.TileMode.CLAMP)
                else -> LinearGradient(textStartX, 0f, textEndX, 0f, colors, positions, Shader.TileMode.CLAMP)
            }

            // 根据样式绘制实线/虚线
            if (underlineStyle == UnderlineStyle.DASHED) {
                underlinePaint.style = Paint.Style.STROKE
                underlinePaint.strokeWidth = underlineHeight
                // The stroke is centered on y, so a width of underlineHeight covers the same band
                // as the solid rectangle. A phase of 0 starts every segment with a dash.
                underlinePaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
                canvas.drawLine(textStartX, y, textEndX, y, underlinePaint)
            } else {
                underlinePaint.style = Paint.Style.FILL
                // The path effect is cleared because this paint is reused after dashed draws.
                underlinePaint.pathEffect = null
                canvas.drawRect(
                    RectF(textStartX, y - underlineHeight / 2, textEndX, y + underlineHeight / 2),
                    underlinePaint
                )
            }
        }
    }

    // 更新文字渐变 shader
    private fun updateTextShader() {
        val startColor = textStartColor
        val endColor = textEndColor

        // A zero color counts as unset, and a zero size would produce an empty gradient, so the
        // shader is removed and the text draws in its normal color.
        if (startColor == null || startColor == 0 || endColor == null || endColor == 0 || width <= 0 || height <= 0) {
            paint.shader = null
            invalidate()
            return
        }

        val shader = if (textGradientOrientation == 0) {
            // The gradient spans the whole view, padding included, rather than just the text
            // bounds.
            LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, 0f, 0f, height.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        }

        // The shader goes on the TextView's own text paint, so it colors every glyph.
        paint.shader = shader
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This call is what first applies the gradient, since the setters that run in init see a
        // zero width and height.
        updateTextShader()
    }
}
