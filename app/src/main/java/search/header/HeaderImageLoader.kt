/*
 * Loads remote images into the search result header as its background. The two load methods
 * configure an ImageLoader2 request sized to the header and attach a callback; applyHeaderImage
 * and postScaledBackground take a BitmapLoadEvent, skip intermediate results and post work onto
 * the header view's queue. applyScaledBitmapBackground scales the bitmap to the header width over
 * a solid color, setHeaderBitmap stretches one to screen width and header height, and parseColorOr
 * turns optional color strings into color ints.
 */
package search.header

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.taobao.zenlarex.util.c_2
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.phenix.cache.memory.f
import imageevent.BitmapLoadEvent
import imageloader.ImageLoader2
import app.aisummary.Dimens

object HeaderImageLoader {
    fun prepareHeader(headerView: View) {
        headerView.height
    }

    /**
     * Always returns true. Intermediate events and events without a drawable are ignored; the
     * drawable is cast to f, so any other drawable type throws ClassCastException, and when it has
     * no bitmap only c() is called on it.
     */
    fun applyHeaderImage(imageScaleType: String?, headerView: View, event: BitmapLoadEvent): Boolean {
        val drawable = event.drawable
        if (drawable != null && !event.intermediate) {
            val phenixDrawable = drawable as f
            val originBitmap = phenixDrawable.bitmap
            if (originBitmap == null) {
                phenixDrawable.c()
            } else {
                Log.e("ImageLoadUtils", "originBitmap headerView.height = ${originBitmap.height}")
                // Only fitWidth and fitCenter go through BitmapApplyRunnable on the view's queue;
                // any other value, null included, sets the loaded drawable unscaled.
                if ("fitWidth" == imageScaleType || "fitCenter" == imageScaleType) {
                    headerView.post(
                        BitmapApplyRunnable(
                            0,
                            headerView,
                            originBitmap,
                            phenixDrawable
                        )
                    )
                } else {
                    headerView.background = phenixDrawable
                    headerView.post { prepareHeader(headerView) }
                }
            }
        }
        return true
    }

    /**
     * Always returns true. Unlike applyHeaderImage it checks the type, so a non-f drawable is
     * skipped; the scaling is posted, so it runs later on the view's thread, possibly after the
     * view is measured.
     */
    fun postScaledBackground(
        headerView: View,
        isRequestCurrent: () -> Boolean,
        headerBgColor: Int,
        onApplied: () -> Unit,
        event: BitmapLoadEvent
    ): Boolean {
        val drawable = event.drawable
        if (drawable is f && !event.intermediate) {
            val originBitmap = drawable.bitmap
            if (originBitmap == null) {
                drawable.c()
            } else {
                headerView.post {
                    applyScaledBitmapBackground(
                        isRequestCurrent = isRequestCurrent,
                        headerView = headerView,
                        originBitmap = originBitmap,
                        headerBgColor = headerBgColor,
                        onApplied = onApplied,
                        originDrawable = drawable
                    )
                }
            }
        }
        return true
    }

    fun applyScaledBitmapBackground(
        isRequestCurrent: () -> Boolean,
        headerView: View,
        originBitmap: Bitmap,
        headerBgColor: Int,
        onApplied: () -> Unit,
        originDrawable: f
    ) {
        try {
            // When isRequestCurrent returns false at run time nothing is applied and onApplied is
            // not called; only the finally step runs.
            if (isRequestCurrent()) {
                // 视图尚未测量时退回屏幕宽度
                val targetWidth = headerView.width.takeIf { it > 0 } ?: DensityUtil2.screenWidth()
                ScaleCalculator.calculate(
                    originBitmap.width,
                    originBitmap.height,
                    targetWidth
                )?.let { scaleSpec ->
                    val bitmap = Bitmap.createScaledBitmap(
                        originBitmap,
                        scaleSpec.width(),
                        scaleSpec.height(),
                        true
                    )
                    val bitmapDrawable = android.graphics.drawable.BitmapDrawable(headerView.context.resources, bitmap).apply {
                        gravity = android.view.Gravity.TOP or android.view.Gravity.LEFT
                    }
                    // The color layer sits under the bitmap, which is pinned top-left, so any area
                    // the scaled bitmap does not cover shows headerBgColor.
                    headerView.background = LayerDrawable(
                        arrayOf(
                            ColorDrawable(headerBgColor),
                            bitmapDrawable
                        )
                    )
                    onApplied()
                }
            }
        } finally {
            // Runs c() on every path: applied, not current, a null spec from ScaleCalculator, or
            // an exception while scaling.
            originDrawable.c()
        }
    }

    fun setHeaderBitmap(headerView: View, originBitmap: Bitmap?, originDrawable: f) {
        val headerHeight = headerView.height.toFloat()
        Log.e("ImageLoadUtils", "post headerView.height = $headerHeight")
        // Without a bitmap, or while the view has no height yet, the loaded drawable is set
        // unchanged.
        if (originBitmap != null && headerHeight > 0) {
            val scaleWidth = DensityUtil2.screenWidth()
            val originWidth = originBitmap.width
            // The horizontal factor stretches to screen width, e.g. 1080 / 540 = 2.0; the vertical
            // one fits the header height minus Dimens.dpSmall and Dimens.dpLarge, e.g. 300
            // remaining / 150 = 2.0.
            val scale = scaleWidth.toFloat() / originWidth
            val scaleHeight = if (headerHeight > 0) {
                (headerHeight - Dimens.dpSmall - Dimens.dpLarge) / originBitmap.height
            } else {
                scale
            }
            val matrix = c_2.a(scale, scaleHeight)
            val fitWidthBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.width, originBitmap.height, matrix, true)
            val drawable = android.graphics.drawable.BitmapDrawable(headerView.context.resources, fitWidthBitmap).apply {
                gravity = android.view.Gravity.TOP or android.view.Gravity.LEFT
            }
            headerView.background = drawable
            originDrawable.c()
        } else {
            headerView.background = originDrawable
        }
    }

    fun loadHeaderBackground(
        backgroundImage: String?,
        headerBgColor: String?,
        headerImageScaleType: String?,
        headerView: QuickSearchListView
    ) {
        // A null or empty URL clears any image and paints headerBgColor, or Dimens.colorBackground
        // when that string is missing or malformed.
        if (!TextUtils.isEmpty(backgroundImage)) {
            headerView.height
            val creator = ImageLoader2.instance().load(backgroundImage)
            creator.limitSize(
                headerView.width,
                headerView.height,
                headerView
            )
            creator.request.headerSkin = true
            // The callback is attached before fetch so it is in place when the load starts.
            creator.loadCallback = HeaderLoadCallback(headerImageScaleType, headerView)
            creator.fetch()
        } else {
            headerView.background = null
            headerView.setBackgroundColor(parseColorOr(Dimens.colorBackground, headerBgColor))
        }
    }

    fun loadAiSummaryBackground(
        imageUrl: String,
        defaultBgColor: Int,
        headerView: QuickSearchListView,
        isRequestCurrent: () -> Boolean,
        onApplied: () -> Unit
    ) {
        val creator = ImageLoader2.instance().load(imageUrl)
        creator.limitSize(
            headerView.width,
            headerView.height,
            headerView
        )
        creator.request.headerSkin = true
        creator.loadCallback = ImageApplyCallback(
            headerView,
            isRequestCurrent,
            defaultBgColor,
            onApplied
        )
        creator.fetch()
    }

    /**
     * 解析颜色字符串，为空或格式不合法时返回 [fallback]。
     */
    fun parseColorOr(fallback: Int, value: String?): Int {
        // Blank or null input returns fallback without parsing; whitespace is trimmed, so "
        // #FF0000 " parses, while "#GG0000" throws inside and yields fallback.
        if (value.isNullOrBlank()) return fallback
        return try {
            Color.parseColor(value.trim())
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }
}
