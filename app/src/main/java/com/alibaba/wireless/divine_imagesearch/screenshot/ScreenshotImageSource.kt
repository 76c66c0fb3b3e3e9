/*
 * Reads a screenshot from a MediaStore content URI on the default dispatcher, with retries while
 * it may not yet be readable. Each attempt runs a bounds-only decode and then a downsampled full
 * decode sized by `calculateSampleSize`. The bitmap is then checked against the 1280 px edge limit
 * and base64-encoded. Any failure or cancellation recycles the bitmap and rethrows, so a caller
 * only ever receives a bitmap inside a successful result.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.alibaba.wireless.util.AppUtil
import imagesearch.bitmap.BitmapFileUtil
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

object ScreenshotImageSource {
    /**
     * The same limit drives the sample-size choice and the final size check.
     */
    private const val MAX_IMAGE_EDGE_PX = 1280

    class LoadResult2(
        val bitmap: Bitmap,
        val base64: String,
    )

    suspend fun load(address: String): LoadResult2 {
        var decodedBitmap: Bitmap? = null
        try {
            return withContext(Dispatchers.Default) {
                val uri = Uri.parse(address)
                require(uri.scheme == "content" && uri.authority == "media")
                val resolver = AppUtil.getApplication().contentResolver
                // The screenshot may not be readable yet, so reading is retried after growing delays.
                for (delayMs in longArrayOf(0L, 250L, 500L, 1000L, 1500L)) {
                    // The first attempt runs without waiting, and the five attempts wait 3250 ms
                    // in total; `delay` also makes each wait cancellable.
                    delay(delayMs)
                    try {
                        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        resolver.openInputStream(uri)?.use { input ->
                            BitmapFactory.decodeStream(input, null, options)
                        }
                        // A missing stream or undecodable header leaves a non-positive size, which
                        // moves on to the next delay.
                        if (options.outWidth <= 0 || options.outHeight <= 0) continue
                        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight)
                        options.inJustDecodeBounds = false
                        // Checks for cancellation before the costly full decode.
                        ensureActive()
                        resolver.openInputStream(uri)?.use { bitmapInput ->
                            decodedBitmap = BitmapFactory.decodeStream(bitmapInput, null, options)
                        }
                        // A null decode falls through to the next attempt.
                        if (decodedBitmap != null) break
                    } catch (_: IOException) {
                        // An IOException in either read discards any bitmap and retries.
                        decodedBitmap?.recycle()
                        decodedBitmap = null
                    }
                }
                val bitmap = requireNotNull(decodedBitmap) { "Screenshot is unavailable" }
                require(bitmap.width in 1..MAX_IMAGE_EDGE_PX && bitmap.height in 1..MAX_IMAGE_EDGE_PX)
                ensureActive()
                val base64 = BitmapFileUtil.encodeToBase64(bitmap)
                require(!base64.isNullOrEmpty()) { "Screenshot encoding failed" }
                LoadResult2(bitmap, base64)
            }
        } catch (exception: Throwable) {
            // This also covers cancellation and failed `require` checks.
            decodedBitmap?.recycle()
            throw exception
        }
    }

    @JvmStatic
    fun calculateSampleSize(width: Int, height: Int): Int {
        require(width > 0 && height > 0)
        var sampleSize = 1
        val largerEdge = maxOf(width, height).toLong()
        while (largerEdge > sampleSize.toLong() * MAX_IMAGE_EDGE_PX) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
