// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.activity.StartClientBundle: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.activity;

public class StartClientBundle {
    public String appId;
    public Object appType;
    public Object needWaitIpc;
    public Object sceneParams;
    public Object startAction;
    public Object startParams;
    public Object startToken;
}
