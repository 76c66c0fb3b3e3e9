/*
 * Runnable that calls the static HybridHistoryManager.getAllHistory for a type and keyword,
 * passing the callback through.
 */
package com.alibaba.wireless.search.db;

/**
 * @Description:支持关键字
 */
public final class ReadHistoryWithKeywordTask implements Runnable {
    public final String keyword;
    public final int type;
    public final ReadHistoryCallBack callback;


    /**
     * Parameters are type, callback, keyword, the same order as ReadHistoryLookupTask.
     */
    public ReadHistoryWithKeywordTask(int type, ReadHistoryCallBack callBack, String keyword) {
        this.keyword = keyword;
        this.type = type;
        this.callback = callBack;
    }

    @Override
    public final void run() {
        HybridHistoryManager.getAllHistory(type, callback, keyword);
    }
}
