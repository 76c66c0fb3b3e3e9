// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.ResourceContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class ResourceContext {
    public android.os.Bundle getStartParams() { return null; }
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public android.os.Bundle getSceneParams() { return null; }
    public String getAppId() { return null; }
    public boolean containsPackage(String p0) { return false; }
    public void updatePackageBrief() {}
    public void attachResourcePackage(String p0) {}
}
