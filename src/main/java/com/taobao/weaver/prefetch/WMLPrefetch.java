/*
 * Starts data prefetches through registered handlers and hands the results to consumers by key,
 * where the key is the URL's host and path plus an optional handler suffix. startPrefetch picks
 * the first handler that reports SUPPORTED, files an empty waiting list under the key in pending,
 * and starts that handler with a PrefetchResultCallback. get serves a cached item, queues the
 * caller in the waiting list while the prefetch runs, or reports NO_PREFETCH_DATA. When the
 * prefetch ends, the callback caches the item and replays get for each waiter, or fails them all.
 * One shared instance holds the handler list, the pending map and the cache.
 */
package com.taobao.weaver.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import android.taobao.windvane.jsbridge.UrlBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WMLPrefetch {
    public static WMLPrefetch instance;
    public final CopyOnWriteArrayList handlers = new CopyOnWriteArrayList();
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    /**
     * Holds at most 20 results and evicts the least recently used, since each entry counts as size
     * 1.
     */
    public final LruCache<String, BoundItemClickListener> cache = new LruCache<>(20);

    /**
     * Carries the key a result is filed under, so cache and pending entries line up.
     */
    public abstract class KeyedCallback implements PrefetchDataCallback {
        public final String key;

        public KeyedCallback(String key) {
            this.key = key;
        }
    }

    public interface IExternalUrlObtain {
        String getExternalUrl(String url);
    }

    private final class PrefetchResultCallback extends KeyedCallback {

        PrefetchResultCallback(String key) {
            super(key);
        }

        @Override
        public final void onComplete(BoundItemClickListener bItem) {
            String cacheKey = this.key;
            if (bItem != null) {
                if (bItem.maxAge != 0) {
                    // maxAge is in seconds: 30 gives an expiry 30000 ms from now; 0 leaves
                    // expireTime untouched.
                    bItem.expireTime = System.currentTimeMillis() + (bItem.maxAge * 1000L);
                }
                // Caching before the waiting list is taken lets each replayed get below find the
                // item; with a null item the waiters end in NO_PREFETCH_DATA.
                WMLPrefetch.this.cache.put(cacheKey, bItem);
            }
            PerformanceData performanceData = new PerformanceData();
            if (bItem != null) {
                bItem.performanceData = performanceData;
            }
            List<GetPrefetchCallback> list;
            synchronized (WMLPrefetch.this) {
                list = (List) WMLPrefetch.this.pending.remove(cacheKey);
            }
            if (list != null) {
                for (GetPrefetchCallback getPrefetchCallback : list) {
                    WMLPrefetch.this.get(cacheKey, getPrefetchCallback);
                }
            }
        }

        @Override
        public final void onError(String code, String message) {
            List<GetPrefetchCallback> list;
            synchronized (WMLPrefetch.this) {
                list = (List) WMLPrefetch.this.pending.remove(this.key);
            }
            if (list != null) {
                for (GetPrefetchCallback getPrefetchCallback : list) {
                    // Each waiter gets its own failed item carrying EXCEPT with the handler's code
                    // and message.
                    BoundItemClickListener failedItem = new BoundItemClickListener();
                    PerformanceData performanceData = new PerformanceData();
                    PerformanceData.PFResult pFResult = PerformanceData.PFResult.EXCEPT;
                    performanceData.result = pFResult;
                    pFResult.setCode(code);
                    performanceData.result.setMsg(message);
                    failedItem.performanceData = performanceData;
                    getPrefetchCallback.onError(failedItem);
                }
            }
        }
    }

    public static WMLPrefetch getInstance() {
        if (instance == null) {
            synchronized (WMLPrefetch.class) {
                if (instance == null) {
                    instance = new WMLPrefetch();
                }
            }
        }
        return instance;
    }

    public final void get(String key, GetPrefetchCallback getPrefetchCallback) {
        BoundItemClickListener item = this.cache.get(key);
        if (item != null) {
            if (item.performanceData == null) {
                item.performanceData = new PerformanceData();
            }
            boolean usedUp = true;
            // An expireTime of -1 means no expiry; a leftCount of 0 means no deliveries remain.
            boolean expired = item.expireTime != -1 && System.currentTimeMillis() > item.expireTime;
            if (item.leftCount != 0) {
                usedUp = false;
            }
            if (expired || usedUp) {
                item.performanceData.result = PerformanceData.PFResult.DATA_EXPIRED;
                getPrefetchCallback.onError(item);
                this.cache.remove(key);
                Log.w("Prefetch", "prefetch failed : data expired, key=[" + key + "]");
                return;
            }
            item.performanceData.result = PerformanceData.PFResult.SUCCESS;
            getPrefetchCallback.onComplete(item);
            // A leftCount of -1 means unlimited uses and is never decremented. A positive count
            // drops after each delivery, so 2 serves two calls and the second call removes the
            // entry.
            int leftCount = item.leftCount;
            if (leftCount != -1 && leftCount > 0) {
                item.leftCount--;
            }
            if (item.leftCount != 0) {
                return;
            }
            this.cache.remove(key);
            return;
        }
        // Shares the lock with the result callback's removal, so a waiter is either added before
        // the list is taken or finds the key gone.
        synchronized (this) {
            if (this.pending.containsKey(key)) {
                List waiting = (List) this.pending.get(key);
                if (waiting != null) {
                    waiting.add(getPrefetchCallback);
                    return;
                }
            }
        }
        // Reached when nothing is cached and no prefetch is pending, including a get made before
        // startPrefetch.
        BoundItemClickListener emptyItem = new BoundItemClickListener();
        emptyItem.performanceData = new PerformanceData();
        emptyItem.performanceData.result = PerformanceData.PFResult.NO_PREFETCH_DATA;
        getPrefetchCallback.onError(emptyItem);
        Log.w("Prefetch", "prefetch failed : no prefetch data");
    }

    public final String startPrefetch(String url, Map<String, Object> map) {
        PrefetchHandler prefetchHandler = null;
        PrefetchSupportResult support = null;
        Iterator it = this.handlers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PrefetchHandler candidate = (PrefetchHandler) it.next();
            support = candidate.isSupported(url, map);
            PrefetchType prefetchType = support.type;
            // a customized handler ends the search without a prefetch
            if (prefetchType == PrefetchType.CUSTOMIZED) {
                break;
            }
            // Types other than CUSTOMIZED and SUPPORTED move on to the next handler; the first
            // SUPPORTED one wins.
            if (prefetchType == PrefetchType.SUPPORTED) {
                prefetchHandler = candidate;
                break;
            }
        }
        if (prefetchHandler != null && support != null) {
            Uri uri = Uri.parse(url);
            // Query and fragment are dropped, so URLs that differ only in parameters share one
            // key; the handler's suffix, when set, is added through UrlBuilder.
            String key = uri.getHost() + uri.getPath();
            if (!TextUtils.isEmpty(support.suffix)) {
                key = UrlBuilder.newBuilder(key, "#").append(support.suffix).toString();
            }
            // Filed before the handler starts so that a get during the prefetch can wait; put
            // replaces any list already under this key.
            this.pending.put(key, new CopyOnWriteArrayList<GetPrefetchCallback>());
            long currentTimeMillis = System.currentTimeMillis();
            // Returns the handler's own result; the method returns null when no handler supports
            // the URL.
            return prefetchHandler.prefetchData(url, map, new PrefetchResultCallback(key));
        }
        return null;
    }
}
