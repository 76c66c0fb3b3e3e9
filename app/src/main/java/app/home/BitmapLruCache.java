/*
 * Caches bitmaps by string key in an LruCache capped at 4194304. Each entry is measured by its
 * byte count, so the cap limits total bitmap memory rather than the number of entries.
 */
package app.home;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    private static transient ISurgeon $surgeonFlag;

    public BitmapLruCache() {
        super(4194304);
    }

    @Override
    public final int sizeOf(String str, Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Unless a dispatch handler for "1" is supported, the size is getByteCount(), which is in
        // the same byte units as the cap.
        return InstrumentAPI.support(iSurgeon, "1") ? ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this, str, bitmap})).intValue() : bitmap.getByteCount();
    }
}
