package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.WVWrapWebResourceResponse: only what the app calls.
public class WVWrapWebResourceResponse {
    public String mEncoding;
    public java.io.InputStream mInputStream;
    public String mMimeType;
}
