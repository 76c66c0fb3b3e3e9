package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.WVViewController: only what the app calls.
public class WVViewController {
    public WVViewController(Object p0) {}
    public WVViewController() {}
    public void getWebview() {  }
    public void loadUrl(String p0, byte[] p1) {  }
}
