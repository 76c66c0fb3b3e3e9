// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.zenlarex.WXZenlaRexWebView. The engine itself is not here.
package com.taobao.android.weex_ability.zenlarex;

public class WXZenlaRexWebView {
    public void evaluateJavascript(String p0, android.webkit.ValueCallback<String> p1) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXZenlaRexWebView() {
    }
    public WXZenlaRexWebView(com.taobao.android.weex.musadapter.MUSDKAdapterInstance p0) {
        this.args = new Object[] {p0};
    }
    /** The UI context of the instance it was given, or null. */
    public android.content.Context getContext() {
        return args.length > 0 && args[0] instanceof com.taobao.android.weex.musadapter.MUSDKAdapterInstance
                ? ((com.taobao.android.weex.musadapter.MUSDKAdapterInstance) args[0]).getUIContext() : null;
    }
    public void destroy() { }
    public void evaluateJavascript(String p0) { }
    public void fireEvent(String p0, String p1) { }
    public void hideLoadingView() { }
    public void loadUrl(String p0) { }
    public void showLoadingView() { }
}
