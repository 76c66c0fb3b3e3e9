// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.content.ResourcePackage: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.content;

public class ResourcePackage {
    public void waitForParse() {}
    public void waitForSetup() {}
    public CharSequence version() { return null; }
    /** The urls of the package's resources. */
    public java.util.Set<String> keySet() { return null; }
    /** The app whose resources the package holds. */
    public String appId() { return null; }
    /** The package's resource that the query names, or null. */
    public com.alibaba.ariver.engine.api.resources.Resource get(com.alibaba.ariver.resource.api.content.ResourceQuery query) { return null; }
}
