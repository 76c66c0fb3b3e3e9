package imagesearch.bitmap

import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp

/**
 * The image search switches that the bitmap and history code reads, from the image search
 * configuration (ImageWholeLineOptExp reads them on every call).
 */
object ImageSearchConfig {
    /** Whether the memory-saving image cache (LRU) is on. */
    @JvmStatic
    fun isImageLruOptEnabled(): Boolean = ImageWholeLineOptExp.getImageLruOptEnable()

    @JvmStatic
    fun isLruOptEnabled(): Boolean = isImageLruOptEnabled()

    /** Whether the price radar may send notifications. */
    fun isPriceRadarNotificationEnabled(): Boolean =
        ImageWholeLineOptExp.getPriceRadarNotificationExpEnable()
}
