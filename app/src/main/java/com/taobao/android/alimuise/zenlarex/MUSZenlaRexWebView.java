/*
 * Implements the WindVane IWVWebView interface on a MUS instance, routing context, view and plugin
 * events to that instance. fireEvent turns a plugin event into an instance message. After destroy
 * drops the instance, getContext falls back to the application and fireEvent drops events.
 */
package com.taobao.android.alimuise.zenlarex;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSInstance;

/**
 * zenlarex web view
 */

public class MUSZenlaRexWebView implements IWVWebView {

    /**
     * An IWVWebView adapter that lets ZenlaRex plugins run on a MUS instance without a real
     * WebView. Loading, script evaluation and caching methods do nothing.
     */
    private static final String TAG = "WXZenlaRexWebView";

    private MUSInstance mMusInstance;
    /**
     * Stored and returned as it is; nothing else in this class reads it.
     */
    private String mDataOnActive = null;

    public MUSZenlaRexWebView(MUSInstance instance) {
        mMusInstance = instance;
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public Context getContext() {
        // Falls back to the application context once destroy has cleared the instance.
        return mMusInstance == null ? MUSEnvironment.getApplication() : mMusInstance.getUIContext();
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public void setDataOnActive(String s) {
        mDataOnActive = s;
    }

    @Override
    public void setUserAgentString(String s) {

    }

    @Override
    public String getUserAgentString() {
        // Read from the MUS config each time, so setUserAgentString has no effect on it.
        return MUSEnvironment.getConfig("system", "userAgent");
    }

    @Override
    public void loadUrl(String s) {

    }

    @Override
    public void refresh() {

    }

    public View getView() {
        return mMusInstance.getRenderRoot();
    }

    @Override
    public void fireEvent(String s, String s1) {
        MUSInstance instance = mMusInstance;
        // After destroy, events are dropped.
        if (instance == null) {
            return;
        }
        JSONObject params = new JSONObject();
        // s1 must be a JSON object, and each value is converted to a string, so {"count":1} is
        // sent as {"count":"1"}.
        JSONObject data = (JSONObject) JSONObject.parse(s1);
        for (String key : data.keySet()) {
            params.put(key, data.getString(key));
        }
        instance.sendInstanceMessage(s, params);
    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public void addJsObject(String s, Object o) {

    }

    @Override
    public Object getJsObject(String s) {
        return null;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    /**
     * Reports that the runnable was not posted; it is not run.
     */
    @Override
    public boolean _post(Runnable runnable) {
        return false;
    }

    /**
     * Drops the instance reference so this object stops routing to an instance the module has
     * destroyed.
     */
    public void destroy() {
        mMusInstance = null;
    }

}
