package android.taobao.windvane.extra.core;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.core.WVCore: the UC web core. The UC core is never there: isUCSupport() is false, its so paths are absent, and initUCCore tells the callback the core failed to start.
public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() { return INSTANCE; }

    public boolean isUCSupport() { return false; }

    public String getV8SoPath() { return null; }

    public void initUCCore(android.content.Context context, String[] keys, Object params, android.taobao.windvane.webview.CoreEventCallback callback) {
        android.util.Log.i("WVCore", "UC core not available: the system web view is used");
        if (callback != null) callback.onUCCoreInitFailed();
    }
}
