// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.proxy.IDarkModeProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy;

public class IDarkModeProxy {
    public boolean isDarkModeEnable(android.content.Context p0) { return false; }
    public void enableAutoDark(android.app.AlertDialog p0) {}
    public void disableForceDark(android.widget.FrameLayout p0) {}
    public void disableForceDark(android.view.ViewGroup p0) {}
}
