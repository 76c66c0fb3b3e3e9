// Stand-in for the PopLayer (pop-up layer) SDK class PopMiscInfoFileHelper: only what the app calls.
// Keeps, per domain, whether each config fell inside its sampling percent, for this process's life.
package com.alibaba.poplayer.info.misc;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopMiscInfoFileHelper {
    private static final PopMiscInfoFileHelper sInstance = new PopMiscInfoFileHelper();

    private final Map<Integer, Map<String, Boolean>> mPercentEnable = new HashMap<>();

    public static PopMiscInfoFileHelper instance() { return sInstance; }

    /** The list holds config items or config keys; each is stored as enabled when isAct is set. */
    public synchronized void putConfigPercentEnableFor(List configList, int domain, boolean isAct) {
        if (configList == null) {
            return;
        }
        Map<String, Boolean> map = mPercentEnable.get(domain);
        if (map == null) {
            map = new HashMap<>();
            mPercentEnable.put(domain, map);
        }
        for (Object entry : configList) {
            String key = entry instanceof BaseConfigItem ? ((BaseConfigItem) entry).indexID : (entry == null ? null : entry.toString());
            if (key != null) {
                map.put(key, isAct);
            }
        }
    }

    public synchronized boolean getConfigPercentEnableFor(String configKey, int domain, int percentType) {
        Map<String, Boolean> map = mPercentEnable.get(domain);
        Boolean enable = (map == null || configKey == null) ? null : map.get(configKey);
        return enable != null && enable;
    }

    public synchronized Map getPercentEnableInfo(int domain) {
        Map<String, Boolean> map = mPercentEnable.get(domain);
        return map == null ? new HashMap<String, Boolean>() : new HashMap<>(map);
    }

    public synchronized void clearConfigPercentInfo() {
        mPercentEnable.clear();
    }
}
