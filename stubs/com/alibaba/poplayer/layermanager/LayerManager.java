// Stand-in for the PopLayer (pop-up layer) SDK class LayerManager: only what the app calls.
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    public Object getConfigMgr() { return null; }
}
