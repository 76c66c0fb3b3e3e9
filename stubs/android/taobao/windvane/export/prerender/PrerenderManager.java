package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderManager: the prerendered web views. None is prerendered here (no UC core), so acquiring one answers null and events go to no view.
public class PrerenderManager {
    public static final PrerenderManager INSTANCE = new PrerenderManager();

    public android.taobao.windvane.extra.uc.WVUCWebView acquirePrerenderWebView(PrerenderAcquireParams params) { return null; }

    /** Fires an event on the prerendered page of that URL; answers whether one took it. */
    public boolean fireEventToPrerenderWebview(String url, String event, String data) { return false; }

    /** Told whether a prerender was started. */
    public interface PreRenderCallback {
        void onResult(boolean started);
    }

    /** Starts prerendering a page; not started here (no UC core). */
    public static void preRender(PrerenderRequestParams params, PreRenderCallback callback) {
        if (callback != null) callback.onResult(false);
    }

    /** Drops the prerendered pages of that URL the checker picks; there are none here. */
    public static void clearPrerenderWebView(String url, android.taobao.windvane.prerender.IPrerenderChecker checker) {
    }
}
