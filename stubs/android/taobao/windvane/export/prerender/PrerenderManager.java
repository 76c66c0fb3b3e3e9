package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderManager: the prerendered web views. None is prerendered here (no UC core), so acquiring one answers null and events go to no view.
public class PrerenderManager {
    public static final PrerenderManager INSTANCE = new PrerenderManager();

    public android.taobao.windvane.extra.uc.WVUCWebView acquirePrerenderWebView(PrerenderAcquireParams params) { return null; }

    /** Fires an event on the prerendered page of that URL; answers whether one took it. */
    public boolean fireEventToPrerenderWebview(String url, String event, String data) { return false; }
}
