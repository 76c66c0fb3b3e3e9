package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.IAttachBottom: only what the app calls.
public interface IAttachBottom {
}
