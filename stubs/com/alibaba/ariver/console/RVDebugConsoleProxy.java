// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.console.RVDebugConsoleProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.console;

public interface RVDebugConsoleProxy {
    default void setToggleButtonVisible(String p0, boolean p1) {}
    default boolean getToggleButtonVisible(String p0) { return false; }
    default int getDebugConsoleViewHeight(android.app.Activity p0) { return 0; }
    default void initConsoleView(android.app.Activity p0, long p1, com.alibaba.ariver.console.ConsoleViewCreateCallback p2) {}
    default int getConsoleToggleButtonColor(android.app.Activity p0) { return 0; }
}
