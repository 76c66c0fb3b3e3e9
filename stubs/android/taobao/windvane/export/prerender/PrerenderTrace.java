package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderTrace: only what the app calls.
public class PrerenderTrace {
    public static void traceResult(String p0, String p1, int p2, boolean p3) {  }
}
