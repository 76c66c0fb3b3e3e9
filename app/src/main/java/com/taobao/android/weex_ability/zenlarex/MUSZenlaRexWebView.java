/*
 * Gives WindVane plugins an IWVWebView backed by a MUS instance rather than a real WebView. Events
 * a plugin fires become instance messages with flattened string values. Context, view, URL and
 * user agent are read from the instance or the MUS environment. destroy drops the instance, after
 * which getContext falls back to the application context.
 */
package com.taobao.android.weex_ability.zenlarex;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * Stands in for a WebView so that ZenlaRex plugins can run against a MUS instance. Navigation,
 * script, cache and loading-view methods do nothing.
 */
public class MUSZenlaRexWebView implements IWVWebView {
    private static final String TAG = "WXZenlaRexWebView";
    private MUSInstance mMusInstance;
    /**
     * Only stored and returned through the data-on-active accessors; nothing else in this class
     * reads it.
     */
    private String mDataOnActive = null;

    public MUSZenlaRexWebView(MUSInstance musInstance){
        mMusInstance = musInstance;
    }

    @Override
    public void fireEvent(String eventId, String data) {
        JSONObject jsonObject = new JSONObject();
        // Only a JSON object is copied, and any other value sends an empty message; each value
        // becomes a string, e.g. {"n":1} is sent as {"n":"1"}.
        Object parsed = JSON.parse(data);
        if(parsed instanceof JSONObject){
            JSONObject usfJson = (JSONObject) parsed;
            for(String key: usfJson.keySet()){
                jsonObject.put(key, usfJson.getString(key));
            }
        }
        mMusInstance.sendInstanceMessage(eventId, jsonObject);
    }

    @Override
    public String getUrl() {
        // bundleUrl is read only from a MUSDKInstance; for other instance types the URL is null.
        if(mMusInstance instanceof MUSDKInstance){
            return ((MUSDKInstance)mMusInstance).getInstanceEnv("bundleUrl");
        }else{
            return null;
        }
    }

    @Override
    public String getUserAgentString() {
        return MUSEnvironment.getConfig("system", "userAgent");
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable runnable) {
        // Returns false without running the runnable, so work cannot be posted through this view.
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
    public void clearCache() {

    }

    /**
     * Called from the module's onDestroy; afterwards getContext returns the application context
     * instead of the instance's UI context.
     */
    public void destroy(){
        mMusInstance = null;
    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public Context getContext() {
        if(mMusInstance == null){
            return MUSEnvironment.getApplication();
        }

        return mMusInstance.getUIContext();
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public Object getJsObject(String s) {
        return null;
    }

    public MUSInstance getMusInstance() {
        return mMusInstance;
    }

    @Override
    public View getView() {
        // The plugin-facing view is the instance's render root, read on each call.
        return mMusInstance.getRenderRoot();
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void loadUrl(String s) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setDataOnActive(String s) {
        mDataOnActive = s;
    }

    @Override
    public void setUserAgentString(String s) {

    }

    @Override
    public void showLoadingView() {

    }
}
