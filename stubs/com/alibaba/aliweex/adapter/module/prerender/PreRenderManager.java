// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prerender.PreRenderManager: the shared
// keeper of Weex pages rendered ahead of being shown: it keeps the creator pages are made with and the pre-rendered
// instances by URL (each taken once). The Weex engine is not here, so nothing is rendered ahead and a render from the
// cache is only logged.
package com.alibaba.aliweex.adapter.module.prerender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreRenderManager {
    private static final PreRenderManager INSTANCE = new PreRenderManager();

    private final Map<String, com.taobao.weex.WXSDKInstance> cache = new ConcurrentHashMap<>();
    private volatile WXInstanceCreator instanceCreator;

    public static com.alibaba.aliweex.adapter.module.prerender.PreRenderManager getInstance() { return INSTANCE; }

    /** The creator pre-rendered pages are made with (null clears it). */
    public void setInstanceCreator(Object p0) {
        this.instanceCreator = p0 instanceof WXInstanceCreator ? (WXInstanceCreator) p0 : null;
    }

    public static class WXInstanceCreator {
        public com.taobao.weex.WXSDKInstance create(android.content.Context p0) { return null; }
}

    /** The instance pre-rendered for the URL, taken out of the cache; null when none was. */
    @SuppressWarnings("unchecked")
    public <T> T takeCachedInstance(String p0) { return p0 == null ? null : (T) cache.remove(p0); }

    /** Shows a pre-rendered page in its instance: no engine rendered one ahead here, so it is logged. */
    public void renderFromCache(android.content.Context context, com.taobao.weex.WXSDKInstance instance, Object options) {
        android.util.Log.i("PreRenderManager", "render from cache: no page was rendered ahead");
    }
}
