package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

// Stand-in for the WindVane class WVCallMethodContext: one call from a page or script to a plugin.
public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    public String params;
    public String token;
    public Object classinstance;
}
