/*
 * Keeps one TraceBuffer per trace key in a process-wide LruCache capped at 100 keys. When a 101st
 * key arrives, the least recently used key and all its messages are evicted. getInstance returns
 * the single instance the holder class creates on first access, and addMessage appends to an
 * existing buffer for a key or creates one.
 */
package belrolin;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TraceManager {
    private static transient ISurgeon $surgeonFlag = null;
    public final LruCache<String, TraceBuffer> cache;

    public static final class SingletonHolder {
        public static final TraceManager instance = new TraceManager();
    }

    public TraceManager() {
        this.cache = new LruCache<>(100);
    }

    public static TraceManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (TraceManager) iSurgeon.surgeon$dispatch("1", new Object[0]) : SingletonHolder.instance;
    }

    public final void addMessage(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, str, str2})).booleanValue();
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            // An empty or null key or message is logged and dropped, not stored.
            Log.e("IMAGE_TRACE_MANAGER", "key or message is null");
        } else {
            LruCache<String, TraceBuffer> lruCache = this.cache;
            // Locking the cache makes lookup and put one step, so two first messages for the same
            // key cannot create two buffers and lose one of them.
            synchronized (lruCache) {
                // get also marks the key as recently used, moving it away from eviction.
                if (lruCache.get(str) != null) {
                    lruCache.get(str).append(str2);
                    return;
                }
                TraceBuffer traceBuffer = new TraceBuffer();
                traceBuffer.append(str2);
                lruCache.put(str, traceBuffer);
            }
        }
    }
}
