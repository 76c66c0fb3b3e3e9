package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.CoreEventCallback2: only what the app calls.
public interface CoreEventCallback2 {
}
