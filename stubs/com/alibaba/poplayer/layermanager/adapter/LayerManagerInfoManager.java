// Stand-in for the PopLayer (pop-up layer) SDK class LayerManagerInfoManager: only what the app calls.
package com.alibaba.poplayer.layermanager.adapter;

public class LayerManagerInfoManager {
    public static Object instance() { return null; }
}
