/*
 * Draws an image span that fades in and out forever and is centred vertically on its text line. A
 * ValueAnimator drives the drawable's alpha and reassigns the TextView's text so the span is
 * redrawn each frame. Then draw positions the shared drawable at the midpoint of the font's ascent
 * and descent.
 */
package app.span

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

/**
 * 让DrawableSpan可以重复绘制
 */
class PulseDrawableSpan(drawable: Drawable, tv: TextView) : DynamicDrawableSpan() {

    @JvmField
    val drawable: Drawable
    @JvmField
    val textView: TextView
    @JvmField
    val animator: ValueAnimator?

    init {
        this.drawable = drawable
        this.textView = tv
        // Alpha runs 255 to 0 over 480 ms, then reverses, repeating with no end; the animation
        // starts as soon as the span is built.
        animator = ValueAnimator.ofFloat(1f, 0f)
            .also {
                it.addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    this.drawable.alpha = (255 * alpha).toInt()
                    textView.text = textView.text
                }
                it.duration = 480
                it.interpolator = AccelerateDecelerateInterpolator()
                it.repeatMode = ValueAnimator.REVERSE
                it.repeatCount = ValueAnimator.INFINITE
            }
        startAnimation()
    }

    fun startAnimation() {
        animator?.start()
    }

    /**
     * Stops the pulse and leaves the drawable fully transparent.
     */
    fun clear() {
        animator?.cancel()
        drawable.alpha = 0
        textView.invalidate()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int, x: Float, top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        val currentDrawable = getDrawable()
        val fontMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
        // This centres the drawable on the text's middle, (2y + descent + ascent)/2. For example,
        // with y=100, ascent=-40, descent=10 and a drawable bottom of 30, the result is 85 - 15 =
        // 70, so the drawable spans 70 to 100.
        val transY: Int = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - currentDrawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        currentDrawable.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return drawable
    }

}
