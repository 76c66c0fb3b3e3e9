package search.config3;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps of the small images shown inside search texts, by url, kept in memory up to a quarter
 * of the app's heap limit, least recently used dropped first.
 */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 4);
        cache = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public void putBitmap(Bitmap bitmap, String url) {
        if (bitmap != null && url != null) {
            cache.put(url, bitmap);
        }
    }
}
