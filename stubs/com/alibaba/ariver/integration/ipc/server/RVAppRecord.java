// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.ipc.server.RVAppRecord: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration.ipc.server;

public class RVAppRecord {
    public Class<?> getActivityClz() { return null; }
    public android.app.ActivityManager.RunningTaskInfo getRunningTaskInfo() { return null; }
    public void finishClient() {}
    public String getAppId() { return null; }
    public boolean isTaskRoot() { return false; }
    public long getStartToken() { return 0; }
    public android.os.Bundle getSceneParams() { return null; }
    public android.os.Bundle getStartParams() { return null; }
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return null; }
}
