/*
 * Keeps at most mMaxCount entries in an access-ordered LinkedHashMap, evicting the least recently
 * used one on insert and dropping a TimeTrackable value whose age has passed its TTL when it is
 * read. Evicted, expired and cleared values each go through ifClearable, and get, put and clear
 * hold the instance lock while touching the map.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : LRU Cache
 */
public class LRUCache<K, V> extends Cache<K, V> {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "LRUCache";
    /**
     * accessOrder true makes get and put move a key to the newest end, so the eldest entry is the
     * least recently used. This initializer runs after the superclass constructor, so mMaxCount
     * holds whatever that constructor stored, and it is also used as the initial capacity.
     */
    private LinkedHashMap<K, V> cache = new LinkedHashMap<K, V>(mMaxCount, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> en) {
            // Called by LinkedHashMap after each insert. With maxCount 2, the sequence put a, put
            // b, get a, put c reaches size 3, so b, now the least recently used, goes to
            // ifClearable and is removed because this returns true.
            if (size() > mMaxCount) {
                if(Env.isDebug() && MessageLog.isDebug()) {
                    MessageLog.d(TAG, "kill: " + en.getValue());
                }
                ifClearable(en.getValue());
            }
            return size() > mMaxCount;
        }
    };

    public LRUCache(String name, int maxCount) {
        this(name, maxCount, -1L);
    }

    public LRUCache(String name, int maxCount, long ttl){
        super(name, maxCount, ttl);
    }

    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : cache.entrySet()) {
                V v = entry.getValue();
                ifClearable(v);
            }
            cache.clear();
        }

        if (Env.isDebug()) {
            MessageLog.d(TAG, "Cache: count = " + cache.entrySet().size() + " maxCount = "
                    + mMaxCount);
        }
    }

    public V get(@NonNull K k) {
        synchronized (this) {
            // cache.get has already moved the key to the newest end before the expiry check below.
            V v = cache.get(k);
            // Only values implementing TimeTrackable are checked. An expired one is removed and
            // passed to ifClearable, and the caller gets null just as for a miss.
            if (v instanceof Cache.TimeTrackable) {
                TimeTrackable trackable = (TimeTrackable) v;
                if (isTimeInvalid(trackable.created(), trackable.getTTL())) {
                    V removed = cache.remove(k);
                    ifClearable(removed);
                    return null;
                }
            }
            return v;
        }
    }

    @Override
    public V getIgnoreState(@NonNull K k) {
        // Skips the TTL check, so an expired TimeTrackable value is returned and kept. The read
        // still updates access order.
        synchronized (this) {
            return cache.get(k);
        }
    }

    public void put(@NonNull K k, @NonNull V v) {
        synchronized (this) {
            // Inserting can trigger removeEldestEntry above, which evicts one entry once size
            // exceeds mMaxCount.
            cache.put(k, v);
        }
        if (Env.isDebug()) {
            MessageLog.d(TAG, "version: 1, Cache: count = " + cache.entrySet().size()
                    + " maxCount = " + mMaxCount);
        }
    }

}
