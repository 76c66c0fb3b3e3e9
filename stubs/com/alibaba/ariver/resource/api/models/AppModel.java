// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    public boolean getAppInfoModel() { return false; }
    public String getAppId() { return null; }
    public CharSequence getAppVersion() { return null; }
    public boolean getExtendInfos() { return false; }
    public com.alibaba.ariver.resource.api.models.PermissionModel getPermissionModel() { return null; }
    public boolean getContainerInfo() { return false; }
    public void setExtendInfos(com.alibaba.fastjson.JSONObject p0) {}
    public void setAppInfoModel(com.alibaba.ariver.resource.api.models.AppInfoModel p0) {}
    public void setExtendInfos(Object p0) {}
}
