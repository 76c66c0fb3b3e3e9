// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerWVPlugin: only what the app calls.
package com.alibaba.poplayer.plugin;

public class PopLayerWVPlugin {
    public PopLayerWVPlugin(Object arg0) { }
    public PopLayerWVPlugin() { }
}
