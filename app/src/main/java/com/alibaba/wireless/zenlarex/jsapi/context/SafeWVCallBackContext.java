/*
 * Wraps a WVCallBackContext so a JS API keeps a callback handle whose target can be cut off. Every
 * overridden getter or callback forwards to the wrapped context. After destroy() clears it, the
 * getters return null and the other calls do nothing. The superclass gets null, so only the
 * overridden members reach the wrapped context.
 */
package com.alibaba.wireless.zenlarex.jsapi.context;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

public class SafeWVCallBackContext extends WVCallBackContext {
    /**
     * Target of all forwarding. It is null after destroy() or when built with null, and then each
     * forwarded call is a no-op.
     */
    private WVCallBackContext originContext;

    public SafeWVCallBackContext(WVCallBackContext originContext) {
        // Null goes to the superclass constructor, while getWebview and setWebview are overridden
        // to use the wrapped context instead.
        super(null);
        this.originContext = originContext;
    }

    @Override
    public IWVWebView getWebview() {
        return originContext != null ? originContext.getWebview() : null;
    }

    @Override
    public void setWebview(IWVWebView iwvWebView) {
        if (null != originContext) {
            originContext.setWebview(iwvWebView);
        }
    }

    @Override
    public void setInstancename(String s) {
        if (null != originContext) {
            originContext.setInstancename(s);
        }
    }

    @Override
    public String getToken() {
        return originContext != null ? originContext.getToken() : null;
    }

    @Override
    public void setToken(String s) {
        if (null != originContext) {
            originContext.setToken(s);
        }
    }

    @Override
    public void fireEvent(String s, String s1) {
        if (null != originContext) {
            originContext.fireEvent(s, s1);
        }
    }

    @Override
    public void success(String s) {
        if (null != originContext) {
            originContext.success(s);
        }
    }

    @Override
    public void successAndKeepAlive(String s) {
        if (null != originContext) {
            originContext.successAndKeepAlive(s);
        }
    }

    @Override
    public void error(String s) {
        if (null != originContext) {
            originContext.error(s);
        }
    }

    @Override
    public void setNeedfireNativeEvent(String s, boolean b) {
        if (null != originContext) {
            originContext.setNeedfireNativeEvent(s, b);
        }
    }

    @Override
    public void commitJsBridgeReturn(WVResult wvResult) {
        if (null != originContext) {
            originContext.commitJsBridgeReturn(wvResult);
        }
    }

    /**
     * Drops the reference, so later success, error or event calls made through this wrapper are
     * silently ignored. Repeat calls are harmless.
     */
    public void destroy() {
        originContext = null;
    }
}
