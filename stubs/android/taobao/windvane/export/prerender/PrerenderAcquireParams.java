package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderAcquireParams: only what the app calls.
public class PrerenderAcquireParams {
    public PrerenderAcquireParams(android.content.Context p0, String p1, int p2) {}
    public PrerenderAcquireParams() {}
}
