package camsupport

import android.graphics.Bitmap
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache

/**
 * The camera screen's side of the image search bitmap cache: it puts the picked or shot image in
 * under a key ("original_image_lru_key", "zoomed_image_lru_key") and drops both before a new
 * capture. The search pages read the same entries from [ImageLRUCache].
 */
object ImageLruCache {
    fun put(bitmap: Bitmap?, key: String) {
        ImageLRUCache.putBitmap(key, bitmap)
    }

    fun remove(key: String) {
        ImageLRUCache.removeBitmapFromCache(key)
    }
}
