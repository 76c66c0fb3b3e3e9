// Stand-in for the IM SDK class MemoryManager (com.alibaba.mobileim.utility.MemoryManager): the IM kit's memory watch: caches register under a name, memoryCheck tells them all to let go when the heap is nearly full, and memStatisticsToString sums up what each holds (for the crash report).
package com.alibaba.mobileim.utility;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryManager {
    /** The heap share in use above which memoryCheck empties the caches. */
    private static final float LOW_MEMORY_RATIO = 0.8f;
    private static final MemoryManager instance = new MemoryManager();
    private final Map<String, MemoryManagerListener> listeners = new LinkedHashMap<>();

    public interface MemoryManagerListener {
        /** How many items the cache holds. */
        int onGetMemory();

        /** Lets go of what the cache holds. */
        void onLowMemory();
    }

    public static MemoryManager getInstance() {
        return instance;
    }

    /** Registers the listener under the name, in place of any earlier one of that name. */
    public synchronized void addListener(String name, MemoryManagerListener listener) {
        if (name != null && listener != null) {
            listeners.put(name, listener);
        }
    }

    /** Tells every listener to let go when the heap in use is above the low-memory share. */
    public void memoryCheck() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        if (used > rt.maxMemory() * LOW_MEMORY_RATIO) {
            MemoryManagerListener[] all;
            synchronized (this) {
                all = listeners.values().toArray(new MemoryManagerListener[0]);
            }
            for (MemoryManagerListener l : all) {
                l.onLowMemory();
            }
        }
    }

    /** The heap in use and its limit (in KB), then name:items of each listener. */
    public synchronized String memStatisticsToString() {
        Runtime rt = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        sb.append("used=").append((rt.totalMemory() - rt.freeMemory()) / 1024).append("KB")
                .append(",max=").append(rt.maxMemory() / 1024).append("KB");
        for (Map.Entry<String, MemoryManagerListener> e : listeners.entrySet()) {
            sb.append(',').append(e.getKey()).append(':').append(e.getValue().onGetMemory());
        }
        return sb.toString();
    }
}
