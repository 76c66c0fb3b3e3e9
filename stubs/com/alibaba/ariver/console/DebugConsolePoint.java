// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.console.DebugConsolePoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.console;

public class DebugConsolePoint {
    public void showToggleButton(boolean p0) {}
}
