/*
 * Runnable that, on whichever thread runs it, asks the HybridHistoryManager singleton for
 * hybrid-only history of the given type, passing the callback along.
 */
package com.alibaba.wireless.search.db;

public final class ReadHistoryTask implements Runnable {
    public final int type;
    public final ReadHistoryCallBack callback;

    public ReadHistoryTask(int type, ReadHistoryCallBack hybridHistoryCallback) {
        this.type = type;
        this.callback = hybridHistoryCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HybridHistoryManager.INSTANCE.getHybridOnlyHistory(this.type, this.callback);
    }
}
