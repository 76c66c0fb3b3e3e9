package com.alibaba.wireless.zenlarex.pha.preRender;

import android.content.Context;

import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide pre-renderer of PHA and H5 pages (its views are PHAWVUCWebView), and the
 * initialisers of the pages that are preloaded with static data, by biz key.
 */
public class PreRenderManager2 extends PreRenderFactory<PHAWVUCWebView> {

    private static final PreRenderManager2 INSTANCE = new PreRenderManager2();

    public final Map<String, AppInitializer> initializerMap = new ConcurrentHashMap<>();

    private PreRenderManager2() {
    }

    public static PreRenderManager2 getInstance() {
        return INSTANCE;
    }

    public static PreRenderManager2 getFactory() {
        return INSTANCE;
    }

    public PHAWVUCWebView getPreRender(Context context, String url, Map<String, ?> data) {
        return getPreRenderWebView(context, url, data);
    }

    public PHAWVUCWebView getWebView(Context context, String url, Map<String, ?> data) {
        return getPreRenderWebView(context, url, data);
    }
}
