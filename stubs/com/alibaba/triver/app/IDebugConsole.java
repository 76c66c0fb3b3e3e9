// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.app.IDebugConsole: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.app;

public interface IDebugConsole {
    void showDebugPanel(boolean p0);
}
