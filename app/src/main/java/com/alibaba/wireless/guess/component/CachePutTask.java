/*
 * Holds one key and value and, when run, writes them into the BackupStore cache so a caller can do
 * the write off its own thread; if the surgeon hook reports support for id "1", the task is handed
 * to it instead.
 */
package com.alibaba.wireless.guess.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.store.BackupStore;

@SuppressWarnings("ALL")
public final class CachePutTask implements Runnable {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final String key;
    public final Object value;

    public CachePutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            BackupStore.getInstance().putCache(this.key, this.value);
        }
    }
}
