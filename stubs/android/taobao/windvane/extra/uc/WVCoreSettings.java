package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVCoreSettings: the web core settings: keeps the core event callbacks the app sets (the UC core never starts here, so they are not called).
public class WVCoreSettings {
    private static final WVCoreSettings INSTANCE = new WVCoreSettings();
    private final java.util.List<android.taobao.windvane.webview.CoreEventCallback> callbacks =
            new java.util.concurrent.CopyOnWriteArrayList<android.taobao.windvane.webview.CoreEventCallback>();

    public static WVCoreSettings getInstance() { return INSTANCE; }

    public void setCoreEventCallback(android.taobao.windvane.webview.CoreEventCallback callback) {
        if (callback != null) callbacks.add(callback);
    }

    public void setCoreEventCallback2(android.taobao.windvane.webview.CoreEventCallback2 callback) {
        if (callback != null) callbacks.add(callback);
    }

    public java.util.List<android.taobao.windvane.webview.CoreEventCallback> getCoreEventCallbacks() { return callbacks; }
}
