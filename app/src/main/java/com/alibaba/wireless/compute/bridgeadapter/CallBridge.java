/*
 * Turns a JSON call string into a WindVane plugin invocation. The "class", "method" and "data"
 * fields fill a WVCallMethodContext, and the "id" field and both V8 functions go into the
 * callbacks. WVJsBridge.exCallMethod then runs the call against this instance's own entry manager.
 */
package com.alibaba.wireless.compute.bridgeadapter;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.v8.V8Function;

/**
 * Forwards a JSON call description to a ZenlaRex plugin through a private plugin manager bound to
 * a FackWebView, so plugins can be reached without a real page.
 */
public class CallBridge {
    private WVPluginEntryManager mEntryManager;
    private IWVWebView mIWVWebView;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }
    
    public void call(String s, V8Function callBack,V8Function s1){
        WVAPI.setup();

        if(TextUtils.isEmpty(s)){
            return;
        }
        // The web view and entry manager are built on the first call that gets this far, and every
        // later call on the same instance reuses them.
        if(mEntryManager == null){

            mIWVWebView = new FackWebView(AppUtil.getApplication().getApplicationContext());
            mEntryManager = new WVPluginEntryManager(AppUtil.getApplication().getApplicationContext(), mIWVWebView);

        }
        WVCallMethodContext mWVCallContext = new WVCallMethodContext();

        JSONObject jsonObject = JSON.parseObject(s);
        // A null parse result ends the call before the bridge is touched, so no callback runs.
        if(jsonObject != null){
            mWVCallContext.webview = mIWVWebView;
            mWVCallContext.objectName = jsonObject.getString("class");
            mWVCallContext.methodName = jsonObject.getString("method");
            mWVCallContext.params = jsonObject.getString("data");
        } else {
            return;
        }

        String no = jsonObject.getString("id");
 
        // Two separate callback instances carrying the same id and functions fill the two callback
        // parameters.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, mWVCallContext, new ZenlaRexCallBack(no,callBack,s1),
                new ZenlaRexCallBack(no,callBack,s1));
        
    }
}
