// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.request.appinfo.TriverAppModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.request.appinfo;

public class TriverAppModel {
    public String getAppId() { return null; }
    public String getAppVersion() { return null; }
    public com.alibaba.ariver.resource.api.models.AppInfoModel getAppInfoModel() { return null; }
}
