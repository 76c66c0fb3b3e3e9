// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {
    public Object isMainDoc;
    public Object uri;
    public static com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext.Builder newBuilder() { return null; }
    public static class Builder {
        public com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext.Builder originUrl(String p0) { return null; }
        public com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext build() { return null; }
    }
}
