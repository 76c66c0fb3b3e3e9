// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.embedview.BaseEmbedView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration.embedview;

public class BaseEmbedView implements com.alibaba.ariver.engine.api.embedview.IEmbedView {
    public void onCreate(java.util.Map<String, String> params) {}
    /** The id of the element the view is embedded for, as getView was given it. */
    protected String mViewId;
    public android.view.View getView(int width, int height, String viewId, String type, java.util.Map<String, String> params) {
        mViewId = viewId;
        return null;
    }
    public android.graphics.Bitmap getSnapshot() { return null; }
    public void onAttachedToWebView() {}
    public void onDetachedToWebView() {}
    public void onReceivedMessage(String p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p2) {}
    public void onReceivedRender(com.alibaba.fastjson.JSONObject p0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p1) {}
    public void onWebViewResume() {}
    public void onWebViewPause() {}
    public void onDestroy() {}
    public void onEmbedViewVisibilityChanged(int p0) {}
    public String getType() { return null; }
    public void onRequestPermissionResult(int p0, String[] p1, int[] p2) {}
    /** The app and page the view is embedded in (set when the page makes the view). */
    protected com.alibaba.ariver.app.api.App mOuterApp;
    protected com.alibaba.ariver.app.api.Page mOuterPage;
    public com.alibaba.ariver.app.api.Page getOuterPage() { return mOuterPage; }
    public void onParamChanged(String[] p0, String[] p1) {}
    public void triggerPreSnapshot() {}
    public String getViewId() { return mViewId; }
    public void sendEvent(String p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.ariver.engine.api.embedview.IEmbedCallback p2) {}
}
