// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.PluginModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    public String getAppId() { return null; }
    public String getDeveloperVersion() { return null; }
    public String getVersion() { return null; }
    private com.alibaba.fastjson.JSONObject permission;

    /** The plugin's permission config; null when none was given (a second-party plugin). */
    public com.alibaba.fastjson.JSONObject getPermission() { return permission; }
    public com.alibaba.fastjson.JSONObject getExtendInfo() { return null; }
    public void setExtendInfo(com.alibaba.fastjson.JSONObject p0) {}
    public String getPackageUrl() { return null; }
    public void setAppId(String p0) {}
    public void setAppKey(String p0) {}
    public void setDeveloperVersion(String p0) {}
    public void setVersion(String p0) {}
    public void setPackageSize(String p0) {}
    public void setPackageUrl(String p0) {}
    public void setRequireVersion(String p0) {}
    public void setPermission(com.alibaba.fastjson.JSONObject permission) { this.permission = permission; }
}
