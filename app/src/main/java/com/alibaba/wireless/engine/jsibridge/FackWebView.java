/*
 * Implements IWVWebView with no web view behind it: it holds a Context and reports a user-agent
 * string, while every other operation does nothing or returns false or null. Both _getContext and
 * getContext return the Context given to the constructor.
 */
package com.alibaba.wireless.engine.jsibridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;

public class FackWebView implements IWVWebView {
    private Context mContext;

    public FackWebView(Context context){
        mContext = context;
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public Context _getContext() {
        return mContext;
    }

    @Override
    public boolean _post(Runnable runnable) {
        // Returns false without running the runnable, so posted work is dropped.
        return false;
    }

    @Override
    public void addJsObject(String s, Object o) {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public void fireEvent(String s, String s1) {

    }

    @Override
    public String getDataOnActive() {
        // Nothing passed to setDataOnActive is kept, so this always returns null.
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * Built fresh on each call from the OS release, the manufacturer and the app's version name,
     * so only those values vary.
     */
    @Override
    public String getUserAgentString() {
        // JSI_ENV marks this environment. Release and manufacturer follow it with no separator,
        // and the ZenlaRex version is fixed at 8.0.0.
        return "Mozilla/5.0 (Linux; U; JSI_ENV" + Build.VERSION.getRELEASE() + Build.getMANUFACTURER() + " AliApp(1688/"
                + AppUtil.getVersionName()
                + ") ZenlaRex/" + "8.0.0";
    }

    @Override
    public View getView() {
        // No View exists, so callers receive null.
        return null;
    }

    @Override
    public void setDataOnActive(String s) {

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
    public Object getJsObject(String s) {
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Ignored, because getUserAgentString always builds its own string.
     */
    @Override
    public void setUserAgentString(String s) {

    }
}
