package android.taobao.windvane.extra.config;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.config.TBConfigManager: the container's switches read from the app's remote config; with no remote config, initConfig keeps the defaults.
public class TBConfigManager {
    private static final TBConfigManager INSTANCE = new TBConfigManager();
    private volatile boolean initialized;

    public static TBConfigManager getInstance() { return INSTANCE; }

    public void initConfig() { initialized = true; }

    public boolean isInitialized() { return initialized; }
}
