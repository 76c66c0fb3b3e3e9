/*
 * Implements the WindVane web view interface over a PHA AppContext. The first instance in the
 * process registers the plugins named in an asset properties file, and later instances skip this.
 * fireEvent wraps an event in a call message and sends it to the activity's callJS. getUrl,
 * getView and getContext read from the AppContext. After destroy clears it, they fall back to TAG
 * or null.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.pha.core.tabcontainer.AppContext;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A ZenlaRex bridge adapter with no web view of its own: events go to the PHA activity's JS, and
 * most WebView operations do nothing.
 */
public class ZenlaRexWebView implements IWVWebView {

    private static final String TAG = "WXZenlaRexWebView";
    private AppContext mAppContext;
    private String mDataOnActive = null;

    /**
     * This static flag is shared by all instances. It is set even when reading the asset failed,
     * so registration is never retried.
     */
    private static boolean jsbridgeInited = false;

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public ZenlaRexWebView(AppContext context) {
        this.mAppContext = context;
        if(!jsbridgeInited) {
            readAsset();
            jsbridgeInited = true;
        }
    }

    /**
     * Each property key is a plugin name, and its value is the class name registered under it.
     */
    private void readAsset() {
        Properties pro = new Properties();
        // If the asset is missing or fails to load, the stack trace is printed, the properties
        // stay empty and nothing is registered.
        try (InputStream in = AppUtil.getApplication().getAssets().open("aliwvjsbridge.properties")) {
            pro.load(in);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Enumeration<Object> enu = pro.keys();
        while (enu.hasMoreElements()) {
            String name = enu.nextElement().toString();
            String value = pro.getProperty(name);

            // Entries with an empty value are skipped. A class that fails to load is logged, and
            // the loop goes on with the remaining entries.
            if (value != null && !value.equals("")) {
                try {
                    WVPluginManager.registerPlugin(name, (Object) Class.forName(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setContext(AppContext context) {
        this.mAppContext = context;
    }

    @Override
    public String getUrl() {
        // Returns TAG when there is no context, for example after destroy.
        return mAppContext != null ? mAppContext.getPageUrl() : TAG;
    }

    @Override
    public void fireEvent(String s, String s1) {
        JSONObject eventObj = new JSONObject();
        eventObj.put("msgType", "call");
        eventObj.put("func", s);
        // s1 is parsed as JSON, so fireEvent("foo", "{\"a\":1}") sends an object with msgType
        // "call", func "foo" and param {"a":1}. If there is no activity, the event is dropped.
        eventObj.put("param",  JSONObject.parse(s1));

        if(mAppContext != null && mAppContext.getActivity() != null) {
            mAppContext.getActivity().callJS(eventObj.toJSONString());
        }
    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public String getUserAgentString() {
        return "";
    }

    @Override
    public void setUserAgentString(String s) {

    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        this.mDataOnActive = data;
    }

    @Override
    public View getView() {
        if(mAppContext != null && mAppContext.getActivity() != null) {
            return mAppContext.getActivity().getRootView();
        } else {
            return null;
        }
    }

    @Override
    public Context getContext() {
        if(mAppContext != null && mAppContext.getActivity() != null) {
            return mAppContext.getActivity().getContext();
        } else {
            return null;
        }
    }

    //----------Below methods will be ignored---------
    @Override
    public void loadUrl(String s) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void addJsObject(String s, Object o) {

    }

    @Override
    public Object getJsObject(String s) {
        return null;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public Context _getContext() {
        return null;
    }

    @Override
    public boolean _post(Runnable runnable) {
        return false;
    }
    //----------Above methods will be ignored---------

    void destroy() {
        if(mAppContext != null) {
            mAppContext.destroy();
            mAppContext = null;
        }
    }
}
