package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.IUrlFilter: only what the app calls.
public interface IUrlFilter {
}
