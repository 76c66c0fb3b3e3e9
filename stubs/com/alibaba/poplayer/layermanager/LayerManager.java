// Stand-in for the PopLayer (pop-up layer) SDK class LayerManager: only what the app calls.
// No config server is here: the layer config manager keeps no configs, and an update changes nothing.
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    private final LayerConfigMgr mConfigMgr = new LayerConfigMgr();

    public LayerConfigMgr getConfigMgr() { return mConfigMgr; }

    /** The layer configs; an update reloads them from the config source, of which there is none here. */
    public static class LayerConfigMgr {
        public void updateConfig() { }
    }
}
