// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.resource.BasicPluginResourceManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.resource;

public class BasicPluginResourceManager {
    public BasicPluginResourceManager() {
        }
    public BasicPluginResourceManager(Object p0) {
        }
}
