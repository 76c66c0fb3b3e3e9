// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.console.RVDebugConsoleProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.console;

public interface RVDebugConsoleProxy {
    default Object setToggleButtonVisible(String p0, boolean p1) { return null; }
    default Object getToggleButtonVisible(String p0) { return null; }
    default Object getDebugConsoleViewHeight(android.app.Activity p0) { return null; }
    default Object initConsoleView(android.app.Activity p0, long p1, com.alibaba.ariver.console.ConsoleViewCreateCallback p2) { return null; }
    default Object getConsoleToggleButtonColor(android.app.Activity p0) { return null; }
}
