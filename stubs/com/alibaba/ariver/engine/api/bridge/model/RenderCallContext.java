// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.RenderCallContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class RenderCallContext {
    public String getEventId() { return null; }
    public CharSequence getAction() { return null; }
    public Object getParam() { return null; }
    public Object getType() { return null; }
    public Object getKeep() { return null; }
    public static Object newBuilder(Object p0) { return null; }
    public static Object newBuilder(com.alibaba.ariver.engine.api.Render p0) { return null; }
    public static class Builder {
    }
}
