package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.IJsBridgeService: only what the app calls.
public interface IJsBridgeService {
    /** The bridge plugin class registered under this name, or null. */
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
