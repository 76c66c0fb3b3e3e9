/*
 * Declares what a web view controller host provides: its wrapped web view, context, activity and
 * controller, URL reloading, and a way to launch activities and receive their results through a
 * listener.
 */
package com.alibaba.wireless.zenlarex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.zenlarex.web.AliWebView;

public interface AliWvContext {

    /**
     *
     * 设置Activity结束回调方法
     *
     */
    public interface OnActivityResultListener {
        public void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     *
     * 当前viewcontroller对应的封装webview
     */
    public AliWebView getBaseWebview();

    /**
     *
     * 当前viewController所在的context,主要用于启动页面
     * 
     */
    Context getBaseContext();

    /**
     * 重新加载URL
     * 
     * @param url
     */
    public void reloadUrl(String url);

    /**
     * 重新加载当前URL
     */

    public void reload();

    /**
     * Launches the Intent under requestCode and takes a callback for its result.
     */
    public void startActivityForResult(Intent intent, int requestCode,
            OnActivityResultListener callback);

    /**
     * Takes the same three values that OnActivityResultListener.onResult receives.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void setResultListener(OnActivityResultListener listener);

    public ViewController getViewController();

    public Activity getActivity();
}
