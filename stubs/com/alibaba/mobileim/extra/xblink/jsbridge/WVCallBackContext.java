// Stand-in for the IM SDK class WVCallBackContext (com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.jsbridge;

@SuppressWarnings("unchecked")
public class WVCallBackContext {
    private Object webview;

    public void error(com.alibaba.mobileim.extra.xblink.jsbridge.WVResult p0) {
    }

    public <T> T getWebview() {
        return (T) webview;
    }

    public void success(com.alibaba.mobileim.extra.xblink.jsbridge.WVResult p0) {
    }
}
