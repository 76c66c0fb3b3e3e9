// Stand-in for the PopLayer (pop-up layer) SDK class LayerManager: only what the app calls.
// No config server is here: the config manager only counts the reloads asked of it.
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    private final ConfigMgr mConfigMgr = new ConfigMgr();

    public ConfigMgr getConfigMgr() { return mConfigMgr; }

    /** The layer configs; updateConfig asks for them to be read again. */
    public static class ConfigMgr {
        private int mUpdateCount;

        public synchronized void updateConfig() { mUpdateCount++; }
    }
}
