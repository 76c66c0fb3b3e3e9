// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.activity.StartClientBundle: what an app's start
// hands its client activity (app id and type, start token, the start and scene params); the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.activity;

public class StartClientBundle {
    public String appId;
    public String appType;
    public boolean needWaitIpc;
    public android.os.Bundle sceneParams;
    public String startAction;
    public android.os.Bundle startParams;
    public long startToken;
}
