package android.taobao.windvane.extra.config;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.config.TBConfigManager: only what the app calls.
public class TBConfigManager {
    public static void getInstance() {  }
}
