// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.app.IDebugConsole: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.app;

public class IDebugConsole {
    public void showDebugPanel(boolean p0) {}
}
