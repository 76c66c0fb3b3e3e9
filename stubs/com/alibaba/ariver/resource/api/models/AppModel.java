// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppModel implements android.os.Parcelable {
    public int describeContents() { return 0; }
    public void writeToParcel(android.os.Parcel p0, int p1) {}
    public com.alibaba.ariver.resource.api.models.AppInfoModel getAppInfoModel() { return null; }
    public String getAppId() { return null; }
    public String getAppVersion() { return null; }
    public com.alibaba.fastjson.JSONObject getExtendInfos() { return null; }
    public com.alibaba.ariver.resource.api.models.PermissionModel getPermissionModel() { return null; }
    public com.alibaba.ariver.resource.api.models.ContainerModel getContainerInfo() { return null; }
    public void setExtendInfos(com.alibaba.fastjson.JSONObject p0) {}
    public void setAppInfoModel(com.alibaba.ariver.resource.api.models.AppInfoModel p0) {}
    public void setExtendInfos(Object p0) {}
}
