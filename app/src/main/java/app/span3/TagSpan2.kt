/*
 * Draws a rounded, outlined pill holding a left icon, bold text and an arrow, with its width fixed
 * by dp constants plus the text width. The constructor sets placeholder drawables first, then
 * loadImage swaps in cached bitmaps at once. On a cache miss, loadImage starts a download whose
 * ImageListener keeps only a weak reference to the span. On arrival, the listener decodes and
 * caches the bitmap, replaces the drawable and posts a UiActionRunnable to the handler.
 * refreshView reassigns the TextView's text and invokes the callback.
 */
package app.span3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.ability.event.UiActionRunnable
import com.alibaba.wireless.image.ImageDataListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import search.config3.ImageCache as UrlImageCache
import service.ServiceLocator

import java.lang.ref.WeakReference

class TagSpan2 constructor(
    val context: Context,
    iconUrl: String,
    private val text: String,
    arrowUrl: String,
    private val height: Int,
    textSize: Float,
    color: Int,
    private val bgColor: Int,
    private val textView: TextView?,
    private val callback: (() -> Unit)?
) : ReplacementSpan() {
    private val imageService =
        ServiceLocator.get(ImageService::class.java) as ImageService
    /**
     * measureWidth and draw both use these sizes, so changing one changes both the reserved width
     * and the drawn layout.
     */
    private val paddingStart = DensityUtil2.dpToPx(3F)
    private val paddingEnd = DensityUtil2.dpToPx(4F)
    private val iconSize = DensityUtil2.dpToPx(10F)
    private val arrowWidth = DensityUtil2.dpToPx(4F)
    private val arrowHeight = DensityUtil2.dpToPx(8F)
    private val iconGap = DensityUtil2.dpToPx(2F)
    private val textArrowGap = DensityUtil2.dpToPx(4F)
    private val cornerRadius = DensityUtil2.dpToPx(2F).toFloat()
    private val strokeWidth = DensityUtil2.dpToPx(0.5F).toFloat()

    private val textPaint = Paint().apply {
        this.textSize = textSize
        this.color = color
        this.isAntiAlias = true
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    private val fillPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
        this.strokeWidth = this@TagSpan2.strokeWidth
    }
    /**
     * A null drawable is skipped while drawing, but its slot still takes up width.
     */
    private var iconDrawable: Drawable? = null
    private var arrowDrawable: Drawable? = null

    init {
        // Both slots start from the same resource. Each gets its own Drawable instance, so the two
        // different setBounds calls do not affect each other.
        val drawable = context.resources.getDrawable(R.drawable.qx_img_banner_text_bg)
        iconDrawable = drawable?.constantState?.newDrawable()?.mutate()
        iconDrawable?.setBounds(0, 0, iconSize, iconSize)
        arrowDrawable = drawable?.constantState?.newDrawable()?.mutate()
        arrowDrawable?.setBounds(0, 0, arrowWidth, arrowHeight)
        // Loading comes after the placeholders are set, so a cache hit that replaces a drawable
        // here is not overwritten.
        loadImage(iconUrl, true)
        loadImage(arrowUrl, false)
    }

    fun loadImage(icon: String, leftIcon: Boolean) {
        val bitmap = UrlImageCache.getInstance().getBitmap(icon)
        if (bitmap != null) {
            if (leftIcon) {
                setIconBitmap(bitmap)
            } else {
                setArrowBitmap(bitmap)
            }
            return
        }
        // The weak reference lets the span be collected while the download is still pending.
        imageService.asynDownloadImageData(icon, ImageListener().apply {
            setSpan(WeakReference(this@TagSpan2))
            setLeftIcon(leftIcon)
            setCacheKey(icon)
        })
    }

    fun setArrowBitmap(bitmap: Bitmap) {
        // The arrow is scaled to arrowHeight with its aspect ratio kept. Its bounds follow the
        // bitmap, while measureWidth still reserves arrowWidth.
        val newBitmap = scaleBitmap(bitmap, arrowHeight)
        BitmapDrawable(context.resources, newBitmap)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            arrowDrawable = this
        }
    }

    fun setIconBitmap(bitmap: Bitmap) {
        val newBitmap = scaleBitmap(bitmap, iconSize)
        BitmapDrawable(context.resources, newBitmap)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            iconDrawable = this
        }
    }

    /**
     * The width does not depend on fm, so draw can call this with null just to get the width.
     */
    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val width = measureWidth()
        fm?.let {
            val fmInt = paint.fontMetricsInt
            val center = (fmInt.ascent + fmInt.descent) / 2
            // Integer division sets the extent: center -9 and height 20 give ascent and top -19,
            // descent and bottom 1.
            fm.ascent = center - height / 2
            fm.top = center - height / 2
            fm.descent = center + height / 2
            fm.bottom = center + height / 2
        }
        return width
    }

    fun measureWidth(): Int {
        val textWidth = textPaint.measureText(text).toInt()
        // At 2 px per dp with 50 px of text, this gives 6 + 20 + 4 + 50 + 8 + 8 + 8 = 104.
        return paddingStart + iconSize + iconGap + textWidth + textArrowGap + arrowWidth + paddingEnd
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
        val fmInt = paint.fontMetricsInt
        // Adding the baseline y turns the font's middle into a canvas coordinate, and the pill,
        // icon, text and arrow are all centred on it.
        val center = (fmInt.ascent + fmInt.descent) / 2f + y
        val top = center - height / 2f
        val rect = RectF(x, top, x + getSize(paint, text, start, end, null), top + height)
        fillPaint.shader = null
        fillPaint.color = bgColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        strokePaint.shader = null
        strokePaint.color = Color.parseColor("#5cdfa764")
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        // left moves rightward through the same order of parts that measureWidth adds up.
        var left = x + paddingStart
        iconDrawable?.let {
            canvas.save()
            val top = center - iconSize / 2f
            canvas.translate(left, top)
            it.draw(canvas)
            canvas.restore()
        }
        // The cursor moves by iconSize, not by the drawable's actual width.
        left += iconSize + iconGap
        val textFmInt = textPaint.fontMetricsInt
        val textBaseline = center - (textFmInt.descent + textFmInt.ascent) / 2f
        canvas.drawText(this.text, left, textBaseline, textPaint)
        left += textPaint.measureText(this.text) + textArrowGap
        arrowDrawable?.let {
            canvas.save()
            val top = center - arrowHeight / 2f
            canvas.translate(left, top)
            it.draw(canvas)
            canvas.restore()
        }
    }

    fun scaleBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // The scaling is uniform: a 60x30 bitmap with height 20 gives a ratio of about 0.667 and a
        // 40x20 result.
        val ratio = height / bitmap.height.toFloat()
        val matrix = Matrix().apply { postScale(ratio, ratio) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * One listener per download records which slot it fills and the URL that serves as its cache
     * key.
     */
    class ImageListener : ImageDataListener {
        private var span: WeakReference<TagSpan2>? = null
        private var leftIcon = true
        private var cacheKey: String = ""

        fun setLeftIcon(leftIcon: Boolean) {
            this.leftIcon = leftIcon
        }

        fun setCacheKey(cacheKey: String) {
            this.cacheKey = cacheKey
        }

        fun setSpan(span: WeakReference<TagSpan2>?) {
            this.span = span
        }

        /**
         * Missing bytes or bytes that fail to decode end the call.
         */
        override fun onResponse(bs: ByteArray?, isCache: Boolean) {
            val bitmap = bs?.let {
                BitmapFactory.decodeByteArray(it, 0, it.size)
            } ?: return
            // If the span has been collected, the call returns before caching, so nothing is
            // stored.
            val span = this.span?.get() ?: return
            UrlImageCache.getInstance().putBitmap(bitmap, cacheKey)
            if (leftIcon) {
                span.setIconBitmap(bitmap)
            } else {
                span.setArrowBitmap(bitmap)
            }
            // The redraw request is posted to the handler, not run on the thread that delivered
            // the response.
            Handler_.getHandler().post(UiActionRunnable(1, span))
        }

        companion object {
            fun refreshView(span: TagSpan2) {
                span.textView?.let {
                    // Re-set the same text so the TextView lays out and redraws the span
                    it.text = it.text
                    // invalidate also requests a redraw of the current frame.
                    it.invalidate()
                }
                // The callback runs even when there is no TextView.
                span.callback?.invoke()
            }
        }
    }
}
