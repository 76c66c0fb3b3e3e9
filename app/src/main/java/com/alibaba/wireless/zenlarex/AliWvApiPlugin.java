package com.alibaba.wireless.zenlarex;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * Replaces an application context with the base context of the web view's
 * {@link MutableContextWrapper} before executing the plugin.
 */
public abstract class AliWvApiPlugin extends WVApiPlugin {
    /**
     * Swaps the context only when it is the Application and the web view's context is a
     * MutableContextWrapper, so plugins see the wrapped base context; any other context is left as
     * set.
     */
    @Override
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        if (mContext instanceof Application){
            if ( mWebView != null && mWebView.getContext() instanceof MutableContextWrapper){
                mContext = ((MutableContextWrapper)mWebView.getContext()).getBaseContext();
            }
        }
        return super.executeSafe(action, params, callback);
    }
}
