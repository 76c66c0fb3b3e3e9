// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.Render: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api;

public class Render {
    public String getRenderId() { return null; }
    /** The start params the render was created with; none here. */
    public android.os.Bundle getStartParams() { return null; }
    public android.view.View getView() { return null; }
    public android.graphics.Bitmap getCapture(int p0) { return null; }
    public void reload() {}
    public com.alibaba.ariver.engine.api.bridge.RenderBridge getRenderBridge() { return null; }
    public int getScrollY() { return 0; }
    public Object setScrollChangedCallback(Object p0) { return null; }
    public com.alibaba.ariver.app.api.Page getPage() { return null; }
    public String getCurrentUri() { return null; }
    public String getAppId() { return null; }
    public com.alibaba.ariver.engine.api.RVEngine getEngine() { return null; }
    public void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams p0) {}
    public void destroy() {}
    public String getUserAgent() { return null; }
    public android.app.Activity getActivity() { return null; }
}
