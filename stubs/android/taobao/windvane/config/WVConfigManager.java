package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVConfigManager: only what the app calls.
public class WVConfigManager {
    public static Object WVConfigUpdateFromType;
    public static void getInstance() {  }
}
