// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.BaseRenderImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine;

public class BaseRenderImpl {
    public BaseRenderImpl() {
        }
    public BaseRenderImpl(com.alibaba.ariver.engine.api.RVEngine p0, android.app.Activity p1, com.alibaba.ariver.kernel.api.node.DataNode p2, com.alibaba.ariver.engine.api.bridge.model.CreateParams p3) {
        }
    public Object init() { return null; }
    public Object getEngine() { return null; }
    public Object getView() { return null; }
    public String getAppId() { return null; }
    public android.content.Context getActivity() { return null; }
    public Object goBack(com.alibaba.ariver.engine.api.bridge.model.GoBackCallback p0) { return null; }
    public Object showErrorView(android.view.View p0) { return null; }
    public Object runExit(com.alibaba.ariver.engine.api.bridge.model.ExitCallback p0) { return null; }
    public Object load(com.alibaba.ariver.engine.api.bridge.model.LoadParams p0) { return null; }
    public String getUserAgent() { return null; }
    public String getRenderId() { return null; }
    public Object onDestroy() { return null; }
    public Object onResume() { return null; }
    public Object onPause() { return null; }
    public Object setScrollChangedCallback(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback p0) { return null; }
    public Object getScrollY() { return null; }
    public android.os.Bundle getStartParams() { return null; }
    public Object getCapture(int p0) { return null; }
    public Object getRenderBridge() { return null; }
    public int getPageId() { return 0; }
    public Object evaluateJavascript(String p0) { return null; }
    public Object setBackPerform(Object p0) { return null; }
}
