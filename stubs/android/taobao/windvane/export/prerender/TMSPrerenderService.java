package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.TMSPrerenderService: only what the app calls.
public class TMSPrerenderService {
    public static Object INSTANCE;
}
