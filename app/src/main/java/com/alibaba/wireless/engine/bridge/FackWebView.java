/*
 * Implements IWVWebView with no real web view behind it. Most methods do nothing or return null or
 * false; only the context and the user-agent string carry values. WVBridge hands it to
 * WVPluginEntryManager so plugins can run outside a web page.
 */
package com.alibaba.wireless.engine.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.util.AppUtil;

public class FackWebView implements IWVWebView {
    private Context mContext;

    public FackWebView(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public void loadUrl(String s) {

    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public String getUrl() {
        // No page is loaded, so there is no URL to report.
        return null;
    }

    @Override
    public void fireEvent(String s, String s1) {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public String getDataOnActive() {
        return null;
    }

    @Override
    public void setDataOnActive(String s) {

    }

    @Override
    public View getView() {
        // No view exists; callers must tolerate null here.
        return null;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void addJsObject(String s, Object o) {

    }

    @Override
    public Object getJsObject(String s) {
        return null;
    }

    @Override
    public Context _getContext() {
        // Both context getters return the single context passed to the constructor.
        return mContext;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getUserAgentString() {
        // Built on each call from the OS release, the device manufacturer and the app's version
        // name.
        return "Mozilla/5.0 (Linux; U; JS_ENV_V8" + android.os.Build.VERSION.RELEASE +  android.os.Build.MANUFACTURER + " AliApp(1688/"+ AppUtil.getVersionName() +") ZenlaRex/8.0.0";
    }

    @Override
    public void setUserAgentString(String s) {

    }

    @Override
    public boolean _post(Runnable runnable) {
        // Returns false without running the runnable, so posted work is dropped.
        return false;
    }
}
