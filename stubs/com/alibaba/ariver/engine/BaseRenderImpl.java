// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.BaseRenderImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine;

public class BaseRenderImpl extends com.alibaba.ariver.engine.api.Render {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BaseRenderImpl() {
        }
    public BaseRenderImpl(com.alibaba.ariver.engine.api.RVEngine p0, android.app.Activity p1, com.alibaba.ariver.kernel.api.node.DataNode p2, com.alibaba.ariver.engine.api.bridge.model.CreateParams p3) {
            this.args = new Object[]{p0, p1, p2, p3};
        }
    public void init() {}
    public com.alibaba.ariver.engine.api.RVEngine getEngine() { return null; }
    public android.view.View getView() { return null; }
    public String getAppId() { return null; }
    public android.app.Activity getActivity() { return null; }
    public void goBack(com.alibaba.ariver.engine.api.bridge.model.GoBackCallback p0) {}
    public void showErrorView(android.view.View p0) {}
    public void runExit(com.alibaba.ariver.engine.api.bridge.model.ExitCallback p0) {}
    public void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams p0) {}
    public String getUserAgent() { return null; }
    public String getRenderId() { return null; }
    protected void onDestroy() {}
    public void onResume() {}
    public void onPause() {}
    public void setScrollChangedCallback(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback p0) {}
    public int getScrollY() { return 0; }
    public android.os.Bundle getStartParams() { return null; }
    public android.graphics.Bitmap getCapture(int p0) { return null; }
    public com.alibaba.ariver.engine.api.bridge.RenderBridge getRenderBridge() { return null; }
    public int getPageId() { return 0; }
    public void evaluateJavascript(String p0) {}
    private com.alibaba.ariver.engine.api.common.CommonBackPerform backPerform;
    /** What handles the back key for this render; getBackPerform gives it back. */
    public void setBackPerform(com.alibaba.ariver.engine.api.common.CommonBackPerform p0) { backPerform = p0; }
    public com.alibaba.ariver.engine.api.common.CommonBackPerform getBackPerform() { return backPerform; }
}
