// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.RenderCallContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class RenderCallContext {
    public String getEventId() { return null; }
    public String getAction() { return null; }
    public Object getParam() { return null; }
    public String getType() { return null; }
    public Object getKeep() { return null; }
    public static com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder newBuilder(Object p0) { return null; }
    public static com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder newBuilder(com.alibaba.ariver.engine.api.Render p0) { return null; }
    public static class Builder {
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder action(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext build() { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder type(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder param(com.alibaba.fastjson.JSONObject p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder eventId(String p0) { return null; }
        public com.alibaba.ariver.engine.api.bridge.model.RenderCallContext.Builder keep(boolean p0) { return null; }
    }
}
