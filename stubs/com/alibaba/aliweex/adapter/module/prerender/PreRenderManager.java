// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prerender.PreRenderManager. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.prerender;

public class PreRenderManager {
    public static com.alibaba.aliweex.adapter.module.prerender.PreRenderManager getInstance() { return null; }
    public void setInstanceCreator(Object p0) { }
    public static class WXInstanceCreator {
        public com.taobao.weex.WXSDKInstance create(android.content.Context p0) { return null; }
}
    public <T> T takeCachedInstance(String p0) { return null; }
}
