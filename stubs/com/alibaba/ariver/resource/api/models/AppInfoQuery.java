// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppInfoQuery: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    public AppInfoQuery() {
        }
    public AppInfoQuery(String p0) {
        }
    public boolean getAppId() { return false; }
    public boolean getScene() { return false; }
    public boolean isDisableCache() { return false; }
    public CharSequence getVersion() { return null; }
    public static String make(String p0) { return null; }
    public boolean isOnlineScene() { return false; }
}
