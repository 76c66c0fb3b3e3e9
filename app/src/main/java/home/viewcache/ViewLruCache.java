/*
 * An LRU cache of CacheEntry objects whose budget of 200 counts views rather than entries, because
 * each entry weighs its own view count.
 */
package home.viewcache;

import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ViewLruCache extends LruCache {
    private static transient ISurgeon $surgeonFlag;

    public ViewLruCache() {
        super(200);
    }

    @Override
    public final int sizeOf(Object obj, Object obj2) {
        CacheEntry cacheEntry = (CacheEntry) obj2;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, obj, cacheEntry})).intValue();
        }
        // LruCache reads this on put and on removal, so changing the size while the entry is
        // cached would skew the running total.
        return cacheEntry.getSize();
    }
}
