/*
 * Holds one process-wide LRU cache of bitmap drawables with a reference-counted lifetime. Each
 * retain raises the count, and each release lowers it; once no holders remain, every cached bitmap
 * is recycled and the cache is emptied.
 */
package app.support

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import mediabrowser.tracking.MediaBrowserTracker

object BitmapDrawableCache {
    private var refCount = 0
    private val drawableCache = DrawableLruCache(27000000)

    fun getCache(): LruCache<String, BitmapDrawable> {
        return drawableCache
    }

    fun retain() {
      if (refCount <= 0) {
        drawableCache.resize(27000000)
        MediaBrowserTracker.d("ImageCache_resetSize", "resetSize execute.", null)
      }
      refCount++
    }

    fun release() {
        // While any other holder remains, its bitmaps may still be drawn, so nothing is recycled
        // or evicted.
        refCount--
        if (refCount > 0) {
            MediaBrowserTracker.d("ImageCache_release", "release cancel!", mapOf("register" to refCount.toString()))
            return
        }
        val count: Int = drawableCache.size()
        val snapshot: Map<String, BitmapDrawable> = drawableCache.snapshot()
        val iterator = snapshot.entries.iterator()
        // Bitmaps are recycled before evictAll, and ones already recycled are skipped.
        while (iterator.hasNext()) {
            val drawable: BitmapDrawable? = iterator.next().value
            if (drawable?.getBitmap() != null) {
                val bitmap: Bitmap? = drawable.getBitmap()
                if (bitmap?.isRecycled() == false) {
                    bitmap.recycle()
                }
            }
        }
        drawableCache.evictAll()
        MediaBrowserTracker.d(
            "ImageCache_release",
            "beforeSize=$count ,afterSize=${drawableCache.size()}",
            null
        )
    }

    @JvmStatic
    fun getBitmapSize(drawable: BitmapDrawable?): Int {
        val bitmap: Bitmap = drawable?.getBitmap() ?: return 0
        // RGB_565 counts 2 bytes per pixel; every other config counts 4.
        val bytesPerPixel: Int = if (bitmap.config == Bitmap.Config.RGB_565) 2 else 4
        val width: Int
        val height: Int
        // 动图按帧尺寸与帧数计算
        if (drawable is com.taobao.phenix.animate.AnimatedImageDrawable) {
            width = bitmap.width
            // An animated drawable counts all its frames, e.g. 100x100 ARGB with 10 frames gives
            // 400,000 bytes.
            height = bitmap.height * drawable.frameCount
            return height * width * bytesPerPixel
        } else {
            width = bitmap.width
            height = bitmap.height
            return height * width * bytesPerPixel
        }
    }

    internal class DrawableLruCache(maxSize: Int) : LruCache<String, BitmapDrawable>(maxSize) {
        override fun sizeOf(key: String, drawable: BitmapDrawable): Int {
            // Weights are half the byte size, so the 27000000 limit holds about 54,000,000 bytes
            // of pixels.
            return BitmapDrawableCache.getBitmapSize(drawable) / 2
        }
    }
}
