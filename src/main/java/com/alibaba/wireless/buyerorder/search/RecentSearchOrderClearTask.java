/*
 * Defers clearing recent-search data: it keeps the store, keyword, timestamp and callback and
 * passes them unchanged to RecentSearchOrderStore.clearAccount when run.
 */
package com.alibaba.wireless.buyerorder.search;

import kotlin.jvm.functions.Function1;

public final class RecentSearchOrderClearTask implements Runnable {
    public final String keyword;
    public final long timestamp;
    public final RecentSearchOrderStore store;
    public final Function1 callback;

    /**
     * The callback must be a _clear$1, though it is kept only as a plain Function1.
     */
    public RecentSearchOrderClearTask(RecentSearchOrderStore store, String keyword, long timestamp, _clear$1 callback) {
        this.store = store;
        this.keyword = keyword;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecentSearchOrderStore.clearAccount(this.store, this.keyword, this.timestamp, this.callback);
    }
}
