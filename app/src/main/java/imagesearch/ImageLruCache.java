package imagesearch;

import android.graphics.Bitmap;

import imagesearch.bitmap.BitmapCache2;

/**
 * The scan page's in-memory pictures under a key (such as "original_image_lru_key"), kept in the
 * image search's bitmap cache, where the result pages look them up.
 */
public final class ImageLruCache {
    public static final ImageLruCache INSTANCE = new ImageLruCache();

    private ImageLruCache() {
    }

    /** Keeps the bitmap under the key (a null bitmap is not kept). */
    public void put(Bitmap bitmap, String key) {
        if (key == null) {
            return;
        }
        BitmapCache2.INSTANCE.putBitmap(bitmap, key);
    }

    public void remove(String key) {
        if (key != null) {
            BitmapCache2.cache.remove(key);
        }
    }
}
