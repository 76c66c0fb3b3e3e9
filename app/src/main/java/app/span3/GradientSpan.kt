/*
 * Draws a fixed string over a gradient shader angled at 23 degrees, then a thin translucent
 * vertical bar, in place of the spanned characters. getSize centres a line extent of height on the
 * host font's middle, and draw finds that same middle from the baseline y before drawing text and
 * bar.
 */
package app.span3

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.alibaba.wireless.util.DensityUtil2

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

class GradientSpan(
    private val height: Int, private val barHeight: Int,
    private val horizontalPadding: Int, private val text: String, textSize: Float
) : ReplacementSpan() {
    private val gradientColors = intArrayOf(
        Color.parseColor("#FFF0DF"), Color.parseColor("#FFFDF9"),
        Color.parseColor("#FFF1D3")
    )

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        letterSpacing = 0.05f
    }

    /**
     * The bar is never narrower than one pixel, even if the converted 0.5 dp is smaller.
     */
    private val barWidth = DensityUtil2.dpToPx(0.5f).toFloat().coerceAtLeast(1f)
    private val barPaint = Paint().apply {
        this.color = Color.argb(71, 255, 255, 255)
        this.style = Paint.Style.FILL
        this.isAntiAlias = false
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // The extent is split evenly around the host font's middle: ascent -30, descent 8 and
        // height 40 give center -11, ascent -31 and descent 9.
        fm?.let {
            val fmInt = paint.fontMetricsInt
            val center = (fmInt.ascent + fmInt.descent) / 2
            val half = height / 2
            val ascent = center - half
            fm.ascent = ascent
            fm.top = ascent
            val descent = center + half
            fm.descent = descent
            fm.bottom = descent
        }

        val textW = textPaint.measureText(this.text) // 文字宽度
        // The width rounds up, so text 40.3, padding 6 and bar 1 give 53.3, returned as 54. Text
        // starts at x with no leading padding, so the second padding falls after the bar.
        return ceil((textW + horizontalPadding * 2 + barWidth).toDouble())
            .toFloat().toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fmInt = paint.fontMetrics
        val center = (fmInt.ascent + fmInt.descent) / 2f + y
        val textWidth = textPaint.measureText(this.text)

        // 计算渐变
        val radians = Math.toRadians(23.0)
        val cosValue = cos(radians).toFloat()
        val sinValue = sin(radians).toFloat()
        // The length is the textWidth-by-height box projected onto the 23-degree direction. Width
        // 100 and height 40 give about 107.7.
        val gradientLength = abs(textWidth * cosValue) + abs(height * sinValue)
        val centerX = x + textWidth / 2f
        val halfLength = gradientLength / 2f
        val dx = cosValue * halfLength
        val dy = sinValue * halfLength
        val gradient = LinearGradient(
            centerX - dx, center - dy,
            centerX + dx, center + dy,
            gradientColors,
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )

        // 绘制渐变
        textPaint.shader = gradient
        val textFm = textPaint.fontMetrics
        // ascent -20 and descent 6 give a baseline at center + 7, which puts the glyphs' middle on
        // center.
        val textBaseline = center - (textFm.descent + textFm.ascent) / 2f
        canvas.drawText(this.text, x, textBaseline, textPaint)
        // The gradient depends on this call's x and y, so it is removed from the paint after
        // drawing.
        textPaint.shader = null

        // 绘制白色分割线
        val barLeft = x + textWidth + horizontalPadding
        canvas.drawRect(
            barLeft, center - barHeight / 2f,
            barLeft + barWidth, center + barHeight / 2f, barPaint
        )
    }
}
