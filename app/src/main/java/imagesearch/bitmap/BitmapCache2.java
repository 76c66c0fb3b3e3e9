/*
 * Keeps bitmaps in one process-wide LruCache keyed by URI string, so they can be reused without
 * decoding again. The cache is bounded by the total bytes of its bitmaps rather than by entry
 * count. When a put pushes the total past the limit, the least recently used entries are dropped
 * until it fits.
 */
package imagesearch.bitmap;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapCache2 {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final BitmapCache2 INSTANCE = new BitmapCache2();

    @NotNull
    public static final LruCache<String, Bitmap> cache;

    /**
     * 缓存指定键的位图
     * @param b          要缓存的位图，为null时忽略
     * @param uriString  缓存键
     */
    public final void putBitmap(@Nullable Bitmap b, @NotNull String uriString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, uriString, b});
            return;
        }
        // A null bitmap is skipped because LruCache rejects null values, so callers may pass a
        // failed decode without checking it first.
        if(b == null) {
            return;
        }
        INSTANCE.cache.put(uriString, b);
    }

    static {
        // 计算可用缓存：最大可用内存的1 / 8
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The size limit is in bytes, since sizeOf returns each bitmap's byte count.
        int maxSize = maxMemory / 8;
        // For example, a 256 MiB heap limit gives a maxSize of 32 MiB, so about eight 4 MiB
        // bitmaps fit before eviction starts.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Nullable
    public final Bitmap getCachedBitmap(@Nullable String uriString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Bitmap) surgeon.surgeon$dispatch("8", new Object[]{this, uriString});
        }
        // Null or empty keys return null early, since LruCache.get throws on a null key.
        if(TextUtils.isEmpty(uriString)) {
            return null;
        }
        return INSTANCE.cache.get(uriString);
    }

}
