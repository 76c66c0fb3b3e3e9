/*
 * Runnable that holds a type, keyword and callback, and on run loads image history through
 * ImageHistoryDao with them. The caller gets any result only through the callback.
 */
package com.alibaba.wireless.search.db;

public final class ReadHistoryLookupTask implements Runnable {
    public final int type;
    public final String keyword;
    public final ReadHistoryCallBack callback;

    /**
     * Arguments are type, callback, keyword, the same order loadImageHistory takes in run.
     */
    public ReadHistoryLookupTask(int type, ReadHistoryCallBack hybridHistoryCallback, String keyword) {
        this.type = type;
        this.keyword = keyword;
        this.callback = hybridHistoryCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String keyword = this.keyword;
        ReadHistoryCallBack callback = this.callback;
        ImageHistoryDao.loadImageHistory(this.type, callback, keyword);
    }
}
