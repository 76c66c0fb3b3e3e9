/*
 * Draws an inline image, optionally followed by a text label in a rounded gradient box, as one
 * replacement span inside a TextView. It starts with a placeholder drawable bounded to size×size.
 * It then takes the image from BitmapCache at once, or downloads it through ImageService.
 * ImageLoadCallback holds the span weakly: it decodes the bytes, caches the bitmap, installs a
 * scaled version, and on the main handler re-sets the TextView's text and notifies the
 * ImageListener. getSize and draw both read the current drawable's bounds, so width and placement
 * change once the real image arrives.
 */
package com.alibaba.wireless.detail_ng.view

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.taobao.zenlarex.util.c_2
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageDataListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import search.config3.BitmapCache
import service.ServiceLocator
import java.lang.ref.WeakReference

class ImageTextSpan constructor(
    private val context: Application,
    private val imageUrl: String,
    private val text: String?,
    private val size: Int,
    textSize: Float,
    color: Int,
    private val spacing: Int,
    private val textView: TextView?,
    private val listener: ImageListener?
) : ReplacementSpan() {

    private val imageService = ServiceLocator.get(
        ImageService::class.java
    )
    /**
     * Padding and margin are added to the measured text width in both getSize and draw. This keeps
     * the drawn box inside the width reserved for the span.
     */
    private val textPadding = DensityUtil2.dp2px(6f)
    private val textMargin = DensityUtil2.dp2px(2f)
    private val cornerRadius = DensityUtil2.dp2px(2f).toFloat()
    private val textPaint = Paint().apply {
        this.textSize = textSize
        this.color = color
        this.isAntiAlias = true
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = DensityUtil2.dp2px(0.5f).toFloat()
    }
    /**
     * Placeholder used until setBitmap replaces it.
     */
    private var drawable: Drawable? = context.resources.getDrawable(R.drawable.qx_img_banner_text_bg)

    init {
        drawable?.setBounds(0, 0, size, size)
        // A cache hit installs the image during construction, so the first layout already uses its
        // width. A miss keeps the placeholder until the download callback arrives.
        BitmapCache.getInstance().get(imageUrl)?.let {
            setBitmap(it)
        } ?: run {
            val callback = ImageLoadCallback()
            callback.setSpan(WeakReference(this))
            callback.setResources(context.resources)
            imageService.asynDownloadImageData(imageUrl, callback)
        }
    }

    class ImageLoadCallback : ImageDataListener {
        /**
         * Held weakly so a pending download does not keep the span alive. If the span has been
         * collected, the decoded bitmap is neither cached nor shown.
         */
        private var span: WeakReference<ImageTextSpan>? = null

        fun setSpan(span: WeakReference<ImageTextSpan>?) {
            this.span = span
        }

        override fun onResponse(bytes: ByteArray?, fromCache: Boolean) {
            bytes?.let {
                // Null bytes or bytes that fail to decode end the callback with no effect.
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size) ?: return
                span?.get()?.let { ts ->
                    BitmapCache.getInstance().put(bitmap, ts.imageUrl)
                    ts.setBitmap(bitmap)
                    // The TextView refresh and the listener call are posted to the main handler.
                    // setBitmap itself runs on the callback's thread.
                    Handler_.getMainHandler().post {
                        notifyLoaded(ts)
                    }
                }
            }
        }

        fun setResources(resources: Resources?) {

        }

        fun notifyLoaded(span: ImageTextSpan) {
            span.textView?.apply {
                // Re-setting the same text makes the TextView lay out its spans again, so getSize
                // reports the image's new width.
                this.text = this.text
                this.invalidate()
            }
            span.listener?.onImageLoaded()
        }
    }

    interface ImageListener {
        fun onImageLoaded()
    }

    /**
     * Scales uniformly so the height equals size, keeping the aspect ratio. For example, a 200×100
     * bitmap with size 40 gives scale 0.4, which is about 80×40. The bounds then follow the new
     * drawable's intrinsic size.
     */
    fun setBitmap(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        val scale = size.toFloat() / height.toFloat()
        val scaleMatrix = c_2.a(scale, scale)
        val bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, scaleMatrix, true)
        drawable = BitmapDrawable(context.resources, bmp)
        drawable?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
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
        val drawable = drawable ?: return
        // Centers the drawable vertically in the line. For example, top 0, bottom 60 and drawable
        // height 40 give (60-40)/2+0 = 10.
        val transY = (bottom - top - drawable.bounds.bottom) / 2 + top
        val imageTransY = transY.toFloat()
        val fontMetricsInt = textPaint.fontMetricsInt
        val midY = imageTransY + Rect.height(drawable.bounds) / 2f
        val adjust = DensityUtil2.dp2px(0.2f).toFloat()
        // ascent is negative, so (descent+ascent)/2 is the offset from the baseline to the glyphs'
        // middle. Subtracting it from midY centers the label on the image's middle, and the 0.2dp
        // adjust nudges it down.
        val halfTextHeight = (fontMetricsInt.descent + fontMetricsInt.ascent) / 2f
        val baseline = midY - halfTextHeight + adjust

        val text = this.text

        if (!(text == null || text.length == 0)) {
            // The label box starts spacing pixels after the image's right edge. It is size tall
            // and centered on the image's middle.
            val textIndent = x + Rect.width(drawable.bounds) + spacing
            canvas.save()
            // This must equal the text part of getSize's width, or the box would overrun the space
            // reserved for the span.
            val textWidth = textPaint.measureText(text) + textPadding + textMargin
            val mRectF = RectF(
                textIndent,
                midY - size / 2f,
                textIndent + textWidth,
                midY + size / 2f
            )
            fillPaint.shader =
                LinearGradient(
                    mRectF.left,
                    mRectF.top,
                    mRectF.right,
                    mRectF.bottom,
                    intArrayOf(
                        Color.parseColor("#FFF0DF"),
                        Color.parseColor("#FFFDF9"),
                        Color.parseColor("#FFF1D3")
                    ),
                    floatArrayOf(0.05f, 0.46f, 0.93f),
                    Shader.TileMode.CLAMP
                )

            val rectF = mRectF
            val descent = textPaint.fontMetricsInt.descent
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint)

            strokePaint.shader = LinearGradient(
                rectF.left,
                rectF.top,
                rectF.right,
                rectF.bottom,
                intArrayOf(
                    Color.argb(128, 244, 208, 175),
                    Color.argb(128, 250, 188, 135),
                    Color.argb(128, 255, 237, 221),
                    Color.argb(128, 232, 174, 119),
                ),
                floatArrayOf(0f, 0f, 0.55f, 1f),
                Shader.TileMode.CLAMP
            )
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint)
            canvas.drawText(text, textIndent + textPadding, baseline, textPaint)
            canvas.restore()
        }

        // The image is drawn after the label, at x and the centered offset.
        canvas.save()
        canvas.translate(x, imageTransY)
        drawable.draw(canvas)
        canvas.restore()

    }


    /**
     * Reserves the image width plus, when the label text is non-empty, spacing and the padded text
     * width. For example, image 40, spacing 4, text 50 and padding plus margin of 18 give 112.
     * With no drawable the image part counts as 0.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val imageWidth = drawable?.bounds?.let { Rect.width(it) } ?: 0
        val textWidth = this.text?.let {
            if (it.isEmpty()) 0 else (textPaint.measureText(it) + textPadding + textMargin).toInt()
        } ?: 0

        val width = if (textWidth > 0) imageWidth + spacing + textWidth else imageWidth

        fm?.let {
            drawable?.let { d ->
                val imgBound = d.bounds
                val fMetrics = paint.fontMetricsInt
                val fontHeight = fMetrics.bottom - fMetrics.top
                val drHeight = imgBound.bottom - imgBound.top
                // Rewrites the line metrics around the drawable's half height, using a quarter of
                // the paint's font height above and below. For example, drawable height 40 and
                // font height 20 give top 15 and bottom 25. That sets ascent and top to -25, and
                // descent and bottom to 15.
                val top = drHeight / 2 - fontHeight / 4
                val bottom = drHeight / 2 + fontHeight / 4

                fm.ascent = -bottom
                fm.top = fm.ascent
                fm.bottom = top
                fm.descent = top
            }
        }

        return width

    }

}
