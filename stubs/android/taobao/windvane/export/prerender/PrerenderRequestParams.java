package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderRequestParams: only what the app calls.
public class PrerenderRequestParams {
}
