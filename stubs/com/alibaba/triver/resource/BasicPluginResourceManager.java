// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.resource.BasicPluginResourceManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.resource;

public class BasicPluginResourceManager implements com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BasicPluginResourceManager() {
        }
    public BasicPluginResourceManager(Object p0) {
            this.args = new Object[]{p0};
        }
}
