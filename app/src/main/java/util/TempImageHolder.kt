package util

import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache

/**
 * The temporary images of an image search, held in the image search bitmap cache under the image's
 * key; a result page releases its image's memory when it closes.
 */
object TempImageHolder {

    /** Drops the bitmap held under the key; a null or empty key releases nothing. */
    fun release(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        ImageLRUCache.removeBitmapFromCache(key)
    }
}
