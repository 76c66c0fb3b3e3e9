/*
 * Process-wide in-memory cache of bitmaps keyed by string, with least-recently-used eviction
 * bounded by bytes. The single instance is created at class load. Callers reach it through
 * getInstance, then store with putBitmap and read with getBitmap.
 */
package search.config3;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BitmapCache {
    private static transient ISurgeon $surgeonFlag = null;
    public static final BitmapCache instance = new BitmapCache();
    public BitmapLruCache cache = null;

    public BitmapCache() {
        // Capacity is an eighth of the runtime's max memory, in the same byte units that sizeOf
        // returns. For example, 268435456 bytes gives 33554432; a 1000×1000 ARGB_8888 bitmap has
        // 4000 row bytes and sizes to 4000000, so about eight fit before eviction.
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        this.cache = new BitmapLruCache(maxMemory);
    }

    public static BitmapCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (BitmapCache) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public final void putBitmap(Bitmap bitmap, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str, bitmap});
        } else if (str != null && this.cache != null && getBitmap(str) == null) {
            this.cache.put(str, bitmap);
        }
    }

    public final Bitmap getBitmap(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        } else if (str == null || this.cache == null) {
            return null;
        } else {
            return this.cache.get(str);
        }
    }

    /** The same as getBitmap. */
    public final Bitmap get(String key) {
        return getBitmap(key);
    }

    /** The same as putBitmap. */
    public final void put(Bitmap bitmap, String key) {
        putBitmap(bitmap, key);
    }

    public final class BitmapLruCache extends LruCache<String, Bitmap> {
        private static transient ISurgeon $surgeonFlag;

        public BitmapLruCache(int i) {
            super(i);
        }

        @Override
        public final int sizeOf(String str, Bitmap bitmap) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this, str, bitmap})).intValue();
            } else {
                // Bytes per row times rows, so the capacity above is a byte budget.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        }
    }
}
