package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.TMSPrerenderService: the prerender service; set up once (nothing is prerendered here).
public class TMSPrerenderService {
    public static final TMSPrerenderService INSTANCE = new TMSPrerenderService();
    private volatile boolean setUp;

    public void setup() { setUp = true; }

    public boolean isSetUp() { return setUp; }
}
