// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {
    public boolean isMainDoc;
    public android.net.Uri uri;
    public static com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext.Builder newBuilder() { return new Builder(); }
    public static class Builder {
        private String originUrl;
        public com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext.Builder originUrl(String p0) { this.originUrl = p0; return this; }
        /** A context for the given URL, parsed into uri. */
        public com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext build() {
            ResourceLoadContext context = new ResourceLoadContext();
            context.uri = originUrl == null ? null : android.net.Uri.parse(originUrl);
            return context;
        }
    }
}
