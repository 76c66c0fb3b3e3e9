package imagesearch.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import java.io.InputStream
import java.net.URL

/**
 * Bitmap work of image search: loading a picture scaled down for reuse, cutting a region out of a
 * picture for a thumbnail, and the JPEG quality used when a picture is compressed for upload.
 */
object BitmapProcessor2 {
    /** The quality used when compression is not tuned by network type. */
    private const val DEFAULT_QUALITY = 90

    /** A loaded picture; the bitmap is null when it could not be read. */
    class SampledBitmap(private val bitmap: Bitmap?) {
        fun getBitmap(): Bitmap? = bitmap
    }

    /**
     * Loads the picture at a path or address (file path, file://, content:// or http(s)://), sampled
     * down by powers of two until its longer side is at most ImageSizes.getSmallSize() pixels.
     */
    @JvmStatic
    fun loadSampled(context: Context, url: String?): SampledBitmap {
        if (url.isNullOrEmpty()) return SampledBitmap(null)
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open(context, url)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return SampledBitmap(null)
            val maxSide = ImageSizes.getSmallSize()
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
                sample *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            SampledBitmap(open(context, url)?.use { BitmapFactory.decodeStream(it, null, options) })
        } catch (e: Exception) {
            SampledBitmap(null)
        } catch (e: OutOfMemoryError) {
            SampledBitmap(null)
        }
    }

    private fun open(context: Context, url: String): InputStream? {
        val uri = Uri.parse(url)
        return when (uri.scheme) {
            null, "" -> java.io.FileInputStream(url)
            "file" -> uri.path?.let { java.io.FileInputStream(it) }
            "http", "https" -> URL(url).openStream()
            else -> context.contentResolver.openInputStream(uri)
        }
    }

    /**
     * The part of the bitmap inside the region (clipped to the bitmap), scaled to the size when the size
     * is positive. Null without a bitmap or when the region holds no pixels of it.
     */
    @JvmStatic
    fun cropAndScale(bitmap: Bitmap?, region: Rect?, size: Size2): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) return null
        val area = Rect(0, 0, bitmap.width, bitmap.height)
        if (region != null && !area.intersect(region)) return null
        if (area.width() <= 0 || area.height() <= 0) return null
        val cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height())
        if (size.width <= 0 || size.height <= 0) return cropped
        return Bitmap.createScaledBitmap(cropped, size.width, size.height, true)
    }

    /**
     * Whether the upload quality depends on the network type. No configuration turns it on here, so the
     * default quality is used on every network.
     */
    fun isCompressEnabled(): Boolean = false

    /** The quality on a weak network. */
    fun getQuality(): Int = DEFAULT_QUALITY

    /** The quality on a strong network (Wi-Fi, 5G, 4G). */
    fun getStrongNetworkQuality(): Int = DEFAULT_QUALITY
}
