/*
 * Defers a SearchWordCache.cacheWords call. run casts the stored arguments back to the cache, a
 * key string and a word set; taskType is stored but run never reads it.
 */
package com.alibaba.wireless.home.v11.fragment.tab;

import com.alibaba.wireless.newsearch.result.osscache.SearchWordCache;

import java.util.Set;

public final class TabRequestRunnable implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int taskType;

    @Override
    public final void run() {
        // The only task handed out is SearchWordCache.postWords' (task 2): it caches search words.
        ((SearchWordCache) this.firstArg).cacheWords((String) this.secondArg, (Set<String>) this.thirdArg);
    }

    /**
     * Arguments map in order to firstArg, secondArg and thirdArg, and must match the casts in run.
     */
    public TabRequestRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }
}
