// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.PluginInstallCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class PluginInstallCallback {
    public void onFailed(int p0, String p1) {}
    public void onSuccess(java.util.List<android.util.Pair<com.alibaba.ariver.resource.api.models.PluginModel, String>> p0) {}
    public void onSingleFailed(com.alibaba.ariver.resource.api.models.PluginModel p0, int p1, String p2) {}
}
