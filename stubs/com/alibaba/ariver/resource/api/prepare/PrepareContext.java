// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.PrepareContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public class PrepareContext {
    public Object updateMode;
    public android.os.Bundle getSceneParams() { return null; }
    public String getAppId() { return null; }
    public void setupAppInfo(com.alibaba.ariver.resource.api.models.AppModel p0) {}
    public void setOriginHasAppInfo(boolean p0) {}
    public android.os.Bundle getStartParams() { return null; }
    public void setEntryInfo(com.alibaba.ariver.app.api.EntryInfo p0) {}
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return null; }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery getAppInfoQuery() { return null; }
}
