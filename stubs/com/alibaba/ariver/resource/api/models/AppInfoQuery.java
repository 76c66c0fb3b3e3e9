// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppInfoQuery: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public AppInfoQuery() {
        }
    public AppInfoQuery(String p0) {
            this.args = new Object[]{p0};
        }
    public String getAppId() { return null; }
    public com.alibaba.ariver.resource.api.models.AppInfoScene getScene() { return null; }
    public boolean isDisableCache() { return false; }
    public String getVersion() { return null; }
    public static com.alibaba.ariver.resource.api.models.AppInfoQuery make(String p0) { return null; }
    public boolean isOnlineScene() { return false; }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery version(String p0) { return null; }
    public Object disableCache() { return null; }
}
