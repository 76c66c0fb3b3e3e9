// Stand-in for the PopLayer (pop-up layer) SDK class PopCountManager: only what the app calls.
// Counts, for this process's life, how often each config was shown; a pop that is shown and not yet finished is kept by uuid.
package com.alibaba.poplayer.info.popcount;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopCountManager {
    private static final PopCountManager sInstance = new PopCountManager();

    private final Map<String, Integer> mCounts = new HashMap<>();
    private final Set<String> mFinished = new HashSet<>();

    public static PopCountManager instance() { return sInstance; }

    public synchronized Map getAllData() { return new HashMap<>(mCounts); }

    /** againstType is which count is asked for; only the total is kept, so every type reads it. */
    public synchronized int getPopCountsFor(String configKey, int againstType) {
        Integer count = configKey == null ? null : mCounts.get(configKey);
        return count == null ? 0 : count;
    }

    /** The count of each config of the list, by its uuid. */
    public synchronized Map getPopCountsInfo(List<BaseConfigItem> configItemList) {
        Map<String, Integer> info = new HashMap<>();
        if (configItemList != null) {
            for (BaseConfigItem item : configItemList) {
                if (item != null && item.uuid != null) {
                    String key = String.valueOf(item.uuid);
                    info.put(key, getPopCountsFor(key, -1));
                }
            }
        }
        return info;
    }

    public synchronized int increasePopCountsFor(String configKey) {
        int count = getPopCountsFor(configKey, -1) + 1;
        if (configKey != null) {
            mCounts.put(configKey, count);
        }
        return count;
    }

    public synchronized void finishPop(String uuid) {
        if (uuid != null) {
            mFinished.add(uuid);
        }
    }

    public synchronized void clearPopCounts() {
        mCounts.clear();
        mFinished.clear();
    }
}
