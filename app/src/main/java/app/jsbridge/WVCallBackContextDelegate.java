/*
 * Wraps another WVCallBackContext and forwards each overridden call to it. Because mDelegate is
 * public and not final, the target can be replaced or set to null after construction. When no
 * delegate is set, the void methods do nothing and the two getters return null.
 */
package app.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

/**
 * wrap WVCallBackContext
 *
 */
public final class WVCallBackContextDelegate extends WVCallBackContext {
    public WVCallBackContext mDelegate;

    public WVCallBackContextDelegate(WVCallBackContext mDelegate) {
        // The superclass is built with null, and the overridden getters read the delegate instead
        // of superclass state.
        super(null);
        this.mDelegate = mDelegate;
    }

    @Override
    public final void commitJsBridgeReturn(WVResult wvResult) {
        // Copying the field into a local means the null check and the call use the same reference
        // even if mDelegate is reassigned in between.
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.commitJsBridgeReturn(wvResult);
        }
    }

    @Override
    public final void error(String msg) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.error(msg);
        }
    }

    @Override
    public final void fireEvent(String evt, String msg) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.fireEvent(evt, msg);
        }
    }

    @Override
    public final String getToken() {
        WVCallBackContext delegate = mDelegate;
        // Returns null when no delegate is set, for example after mDelegate has been cleared.
        return delegate != null ? delegate.getToken() : null;
    }

    @Override
    public final void setInstancename(String token) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.setInstancename(token);
        }
    }

    @Override
    public final void setNeedfireNativeEvent(String inst, boolean v) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.setNeedfireNativeEvent(inst, v);
        }
    }

    @Override
    public final void setToken(String token) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.setToken(token);
        }
    }

    @Override
    public final void setWebview(IWVWebView wvWebView) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.setWebview(wvWebView);
        }
    }

    @Override
    public final void success(String msg) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.success(msg);
        }
    }

    @Override
    public final void successAndKeepAlive(String msg) {
        WVCallBackContext delegate = mDelegate;
        if (delegate != null) {
            delegate.successAndKeepAlive(msg);
        }
    }

    @Override
    public final IWVWebView getWebview() {
        WVCallBackContext delegate = mDelegate;
        return delegate != null ? delegate.getWebview() : null;
    }
}
