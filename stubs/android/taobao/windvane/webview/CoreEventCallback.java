package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.CoreEventCallback: only what the app calls.
public interface CoreEventCallback {
}
