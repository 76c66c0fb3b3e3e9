// Stand-in for the PopLayer (pop-up layer) SDK class LayerManagerInfoManager: only what the app calls.
// No layer-manager config is fetched here: nothing is updating and no business has a config.
package com.alibaba.poplayer.layermanager.adapter;

import com.alibaba.poplayer.layermanager.config.BizConfig;

import java.util.concurrent.ConcurrentHashMap;

public class LayerManagerInfoManager {
    private static final LayerManagerInfoManager sInstance = new LayerManagerInfoManager();

    private final ConcurrentHashMap<String, BizConfig> mBizConfigs = new ConcurrentHashMap<>();

    public static LayerManagerInfoManager instance() { return sInstance; }

    public boolean isLMConfigUpdating() { return false; }

    public BizConfig getLMBizConfig(String sys) {
        return sys == null ? null : mBizConfigs.get(sys);
    }
}
