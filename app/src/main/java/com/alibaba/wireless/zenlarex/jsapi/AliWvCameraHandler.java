/*
 * A WVCamera subclass that, on each call, may replace an application-level context with the base
 * context behind the web view's MutableContextWrapper, then passes the call to
 * WVCamera.executeSafe.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVCamera;

public class AliWvCameraHandler extends WVCamera {

    @Override
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        // The swap needs all three checks to hold. Once replaced, mContext is no longer an
        // Application, so later calls skip it.
        if (mContext instanceof Application && mWebView != null && mWebView.getContext() instanceof MutableContextWrapper) {
            mContext = ((MutableContextWrapper) mWebView.getContext()).getBaseContext();
        }

        return super.executeSafe(action, params, callback);
    }
}
