// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core;

public class RVToolsAppLifeCycleManager {
    public Object registerAppLifeCycleCallback(Object p0) { return null; }
    public Object unregisterAppLifeCycleCallback(Object p0) { return null; }
}
