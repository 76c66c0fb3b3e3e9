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
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder onCallback(com.alibaba.fastjson.JSONObject p0, boolean p1) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder ext(String p0, String p1, String p2, String p3) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder ext(String p0, String p1) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder name(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder action(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder url(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder setMessage(boolean p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder setPositiveButton(Object p0, Object p1) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder setNegativeButton(Object p0, Object p1) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder node(com.alibaba.ariver.app.api.Page p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder gwUrl(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder params(com.alibaba.fastjson.JSONObject p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder eventId(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder id(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder render(Object p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext build() { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder source(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.Builder originUrl(String p0) { return null; }
    }
}
