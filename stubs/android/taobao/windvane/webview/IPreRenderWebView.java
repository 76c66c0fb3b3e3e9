package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.IPreRenderWebView: only what the app calls.
public interface IPreRenderWebView {
    boolean isPreRender();
}
