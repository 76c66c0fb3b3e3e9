// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.NativeCallContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class NativeCallContext {
    public String getId() { return null; }
    public String getName() { return null; }
    public static Object generateUniqueId() { return null; }
    public com.alibaba.ariver.engine.api.Render getRender() { return null; }
    public com.alibaba.fastjson.JSONObject getParams() { return null; }
    public String getSource() { return null; }
    public String getCallMode() { return null; }
    public com.alibaba.ariver.kernel.api.node.Node getNode() { return null; }
    public static class Builder {
        public void setSizeLimitType(Object p0) {}
        public com.taobao.tao.image.ImageStrategyConfig build() { return null; }
        public Object onCallback(com.alibaba.fastjson.JSONObject p0, boolean p1) { return null; }
        public Object ext(String p0, String p1, String p2, String p3) { return null; }
        public Object ext(String p0, String p1) { return null; }
        public android.content.Context name(String p0) { return null; }
        public Object tinyAppId(String p0) { return null; }
        public void setTitle(Object p0) {}
        public void setMessage(boolean p0) {}
        public void setPositiveButton(Object p0, Object p1) {}
        public void setNegativeButton(Object p0, Object p1) {}
        public Object node(com.alibaba.ariver.app.api.Page p0) { return null; }
        public Object gwUrl(String p0) { return null; }
    }
}
