package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.CoreEventCallback: the callbacks of the web core's start; the app extends it and overrides what it needs.
public class CoreEventCallback {
    public void onUCCorePrepared() {}
    public void onCoreSwitch() {}
    public void onUCCoreInitFailed() {}
}
