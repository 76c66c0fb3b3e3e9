/*
 * Strokes a rounded-rectangle outline with a five-color sweep gradient, sized from the bounds it
 * is given. setBounds must run before draw, because it creates the bounds rectangle, the inset
 * stroke rectangle and the SweepGradient shader that draw casts and reuses. start runs a
 * one-second linear ObjectAnimator on a degree property from 0 to 360 and keeps it so that stop
 * can cancel it.
 */
package ui.progress

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.alibaba.wireless.util.DensityUtil2

class GradientSpinnerDrawable : Drawable() {
    /**
     * This is lateinit, so reading it in draw before setBounds has run throws.
     */
    private lateinit var bounds: RectF
    var animator: ObjectAnimator? = null

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeRect: RectF = RectF()
    /**
     * A 27dp corner radius converted to pixels; at density 2 this is 54px.
     */
    private val radius: Float = DensityUtil2.dipToPxFloat(27f)
    private val strokeWidth: Float = DensityUtil2.dipToPxFloat(1.5f)
    private val matrix: Matrix = Matrix()
    private val colors: IntArray = intArrayOf(
        Color.parseColor("#FFFF7B00"),
        Color.parseColor("#FFFFB400"),
        Color.parseColor("#FFFF7402"),
        Color.parseColor("#FFFF3A70"),
        Color.parseColor("#FFF32AC1")
    )
    /**
     * Each stop is the sweep fraction for the color at the same index; before 0.01 the first color
     * is used.
     */
    private val positions: FloatArray = floatArrayOf(0.01f, 0.12f, 0.47f, 0.81f, 1f);

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }

    fun start() {
        // Each call creates a new animator and replaces the stored one, so stop cancels only the
        // most recent animator.
        var animator: ObjectAnimator = ObjectAnimator.ofFloat(this, "degree", 0f, 360f)
        animator?.duration = 1000
        animator?.interpolator = LinearInterpolator()
        animator?.start()
        this.animator = animator
    }

    fun stop() {
        animator?.cancel()
    }

    override fun draw(canvas: Canvas) {
        matrix.reset()
        // 设置旋转角度和圆心位置，调整 0f 可以调整渐变区域的位置
        matrix.setRotate(0f, bounds.centerX(), bounds.centerY())
        (paint.shader as SweepGradient).setLocalMatrix(matrix)
        canvas.drawRoundRect(strokeRect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        bounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        // Insetting by half the stroke width keeps the whole stroke inside the drawable. For
        // example, 1.5dp at density 2 is 3px, so a 100x40 drawable gets a rect from 1.5,1.5 to
        // 98.5,38.5.
        strokeRect.left = strokeWidth / 2f
        strokeRect.top = strokeWidth / 2f
        strokeRect.right = bounds.width() - strokeWidth / 2f
        strokeRect.bottom = bounds.height() - strokeWidth / 2f
        // A new shader, centered on the new bounds, is built on every bounds change.
        paint.shader = SweepGradient(bounds.centerX(), bounds.centerY(), colors, positions)
    }
}
