/*
 * Runnable that writes one key and value into BackupStore's cache when run, so that onLoadData can
 * queue the write on TaskExecutor2.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.roc.store.BackupStore;

public final class CachePutTask implements Runnable {

    public final String key;
    public final Object value;

    public CachePutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        BackupStore.getInstance().putCache(key, value);
    }
}
