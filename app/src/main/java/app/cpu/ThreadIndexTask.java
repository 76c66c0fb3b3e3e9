/*
 * Records a thread name and index in the owning CpuTaskCollector's threadIndexes, which
 * buildSample reads once per entry on every sample.
 */
package app.cpu;

import android.text.TextUtils;

public final class ThreadIndexTask implements Runnable {
    public final CpuTaskCollector owner;
    public final String threadName;
    public final int index;

    public ThreadIndexTask(CpuTaskCollector owner, String threadName, int i) {
        this.owner = owner;
        this.threadName = threadName;
        this.index = i;
    }

    @Override
    public final void run() {
        // Null or empty names are skipped; a repeated name replaces the earlier index.
        if (TextUtils.isEmpty(threadName)) {
            return;
        }
        owner.threadIndexes.put(threadName, index);
    }
}
