package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderManager: only what the app calls.
public class PrerenderManager {
    public static Object INSTANCE;
}
