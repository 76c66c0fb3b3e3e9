// Stand-in for the PopLayer (pop-up layer) SDK class PageTriggerService: only what the app calls.
// No config server is here: the config manager holds what was put into it, and a sync changes nothing.
package com.alibaba.poplayer.trigger.page;

import java.util.ArrayList;
import java.util.List;

public class PageTriggerService {
    private static final PageTriggerService sInstance = new PageTriggerService();

    private final ConfigMgr mConfigMgr = new ConfigMgr();

    public static PageTriggerService instance() { return sInstance; }

    public ConfigMgr getConfigMgr() { return mConfigMgr; }

    /** The page configs: the observed config set (named by its key) and the incremental configs. */
    public static class ConfigMgr {
        private String mObserverConfigSetKey;
        private final List<Object> mIncrementConfigs = new ArrayList<>();

        public String getObserverConfigSetKey() { return mObserverConfigSetKey; }

        public synchronized void clearIncrementConfigs() { mIncrementConfigs.clear(); }

        public void syncConfigs() { }
    }
}
