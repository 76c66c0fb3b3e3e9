/*
 * Takes a JSON request naming a plugin "class", "method", "data" and "id" and hands it to the
 * WindVane JS bridge through a plugin entry manager bound to a FackWebView. The web view and entry
 * manager are built on the first call that gets past the empty-input check, then reused by later
 * calls on the same instance. Results go to ZenlaRexCallBack objects that carry the id and both V8
 * functions.
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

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
 * Runs a ZenlaRex plugin call from a V8 script, described as JSON, using a web view with no page
 * behind it.
 */
public class CallBridge {
    private IWVWebView mIWVWebView;
    private WVPluginEntryManager mEntryManager;

    static {
        Dog.watch(108, "com.alibaba.wireless:divine_ai");
    }

    public void call(String withParams, V8Function success, V8Function fail) {

        // Runs on every call, before the input check, so it happens even when the request is
        // empty.
        WVAPI.setup();

        if (TextUtils.isEmpty(withParams)) {
            return;
        }

        // Both fields are assigned together here, so testing mEntryManager alone also covers
        // mIWVWebView.
        if (mEntryManager == null) {
            mIWVWebView = new FackWebView(AppUtil.getApplication().getApplicationContext());

            mEntryManager = new WVPluginEntryManager(AppUtil.getApplication()
                .getApplicationContext(), mIWVWebView);

        }


        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
        // A null parse result ends the call without invoking either V8 function.
        JSONObject jsonObject = JSON.parseObject(withParams);
        if (jsonObject != null) {
            wvCallMethodContext.webview = mIWVWebView;
            wvCallMethodContext.objectName = jsonObject.getString("class");
            wvCallMethodContext.methodName = jsonObject.getString("method");
            wvCallMethodContext.params = jsonObject.getString("data");
        } else {
            return;
        }

        // A missing "id" leaves instance null. Separate callback objects are passed for success
        // and failure, each holding the same id and functions.
        String instance = jsonObject.getString("id");
        WVJsBridge.getInstance().exCallMethod(mEntryManager, wvCallMethodContext, new ZenlaRexCallBack(instance, success, fail), new ZenlaRexCallBack(instance, success, fail));

    }
}
