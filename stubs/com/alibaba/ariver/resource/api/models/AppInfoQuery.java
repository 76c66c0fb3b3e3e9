// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppInfoQuery: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

/** A question for the app info store: which app (and version), and whether a cached answer will do. */
public class AppInfoQuery {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    private String appId;
    private String version;
    private boolean disableCache;
    public AppInfoQuery() {
        }
    public AppInfoQuery(String p0) {
            this.args = new Object[]{p0};
            this.appId = p0;
        }
    public String getAppId() { return appId; }
    public com.alibaba.ariver.resource.api.models.AppInfoScene getScene() { return null; }
    public boolean isDisableCache() { return disableCache; }
    public String getVersion() { return version; }
    public static com.alibaba.ariver.resource.api.models.AppInfoQuery make(String p0) { return new AppInfoQuery(p0); }
    public boolean isOnlineScene() { return false; }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery version(String p0) { this.version = p0; return this; }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery disableCache() { this.disableCache = true; return this; }
}
