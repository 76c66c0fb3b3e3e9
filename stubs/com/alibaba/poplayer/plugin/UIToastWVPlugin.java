// Stand-in for the PopLayer (pop-up layer) SDK class UIToastWVPlugin: only what the app calls.
package com.alibaba.poplayer.plugin;

public class UIToastWVPlugin {
    public UIToastWVPlugin(Object arg0) { }
    public UIToastWVPlugin() { }
}
