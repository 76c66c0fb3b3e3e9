// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core;

public interface RVToolsAppLifeCycleManager {
    void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);
    void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);
}
