// Stand-in for the PopLayer (pop-up layer) SDK interface ILayerMgrAdapter: only what the app calls.
package com.alibaba.poplayer.layermanager;

public interface ILayerMgrAdapter {
    void addConfigObserver(com.alibaba.poplayer.layermanager.LayerManager layerManager);
    String getConfigByKey(String key);
    void initializeConfigContainer(com.alibaba.poplayer.layermanager.LayerManager layerManager);
}
