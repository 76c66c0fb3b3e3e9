package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVConfigManager: the container's config updates: there is no config server here, so an update only records when and why it was asked for.
public class WVConfigManager {
    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeCustom
    }

    private static final WVConfigManager INSTANCE = new WVConfigManager();
    private volatile WVConfigUpdateFromType lastUpdateFrom;
    private volatile long lastUpdateTime;

    public static WVConfigManager getInstance() { return INSTANCE; }

    public void updateConfig(WVConfigUpdateFromType from) {
        lastUpdateFrom = from;
        lastUpdateTime = System.currentTimeMillis();
        android.util.Log.i("WVConfigManager", "config update asked (" + from + "): no config server");
    }
}
