// Stand-in for the class com.taobao.avplayer.component.h5.DWWVUCWebView of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component.h5;

public class DWWVUCWebView extends android.widget.FrameLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWWVUCWebView(android.content.Context p0) {
        super(p0);
    }

    /** A web view of an H5 component, drawn inside that component's container. */
    public DWWVUCWebView(android.content.Context context, com.taobao.avplayer.core.component.DWComponent component,
                         android.widget.FrameLayout container) {
        super(context);
        values.put("Component", component);
        values.put("Container", container);
    }

    public void setDWContext(com.taobao.avplayer.DWContext dwContext) {
        values.put("DWContext", dwContext);
    }

    public void setWebViewClient(com.uc.webview.export.WebViewClient client) {
        values.put("WebViewClient", client);
    }

    public void destroy() {
    }

    public void evaluateJavascript(java.lang.String p0) {
    }

    public void evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback p1) {
    }

    public com.uc.webview.export.WebSettings getSettings() {
        Object v = values.get("Settings");
        return v instanceof com.uc.webview.export.WebSettings ? (com.uc.webview.export.WebSettings) v : null;
    }

    public static boolean getUCSDKSupport() {
        Object v = S_VALUES.get("UCSDKSupport");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object loadUrl(java.lang.String p0) {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public java.lang.Object reload() {
        return null;
    }

    public java.lang.Object setTBDWInstance(java.lang.Object p0) {
        values.put("TBDWInstance", p0);
        return null;
    }
}
