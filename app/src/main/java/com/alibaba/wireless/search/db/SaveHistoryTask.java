/*
 * Runnable that holds a keyword with its scene name, tab code, source and timestamp plus a
 * one-argument callback, and on run passes them all to HybridHistoryManager.saveHybridHistory. The
 * fields are final, so the values saved are the ones given at construction, even if the task runs
 * later.
 */
package com.alibaba.wireless.search.db;


import kotlin.jvm.functions.Function1;

public final class SaveHistoryTask implements Runnable {
    public final Function1 callback;
    public final String keyword;
    public final String sceneName;
    public final String tabCode;
    public final String source;
    public final String timestamp;

    /**
     * The callback is the last constructor argument, matching its place in the saveHybridHistory
     * call.
     */
    public SaveHistoryTask(String keyword, String sceneName, String tabCode, String source, String timestamp, Function1 callBack) {
        this.callback = callBack;
        this.keyword = keyword;
        this.sceneName = sceneName;
        this.tabCode = tabCode;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Function1 callback = this.callback;
        String keyword = this.keyword;
        String sceneName = this.sceneName;
        HybridHistoryManager.saveHybridHistory(keyword, sceneName, this.tabCode, this.source, this.timestamp, callback);
    }
}
