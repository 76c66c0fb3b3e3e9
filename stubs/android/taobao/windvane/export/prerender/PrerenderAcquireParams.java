package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderAcquireParams: what a caller asks a prerendered web view for: its context, URL and type.
public class PrerenderAcquireParams {
    public final android.content.Context context;
    public final String url;
    public final int type;

    public PrerenderAcquireParams(android.content.Context context, String url, int type) {
        this.context = context;
        this.url = url;
        this.type = type;
    }
}
