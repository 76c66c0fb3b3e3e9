/*
 * Forwards a Weex JS call to a WindVane plugin through WVJsBridge. The call arrives as a JSON
 * string with class, method and data keys. A plugin entry manager and web view are created on the
 * first call that passes the checks. Before the data object is handed on as the plugin params, it
 * gains the Weex instance id, bundle URL and UI context string. The entry manager is shared with a
 * broadcast receiver that feeds activity results into it. An event listener turns WindVane events
 * into global Weex events on the most recent calling instance.
 */
package com.alibaba.wireless.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges Weex JS calls into ZenlaRex plugins. It registers an event listener and a local
 * broadcast receiver per module instance at construction, and destroy() must undo both, or the
 * listener and receiver outlive the module.
 */
public class AliWXZenlaRexModule extends WXModule implements Destroyable{

    private static final String TAG = "WXZenlaRexModule";

    /**
     * Created and registered in the constructor for the "actionActivityResult" action, but it
     * ignores broadcasts until call() hands it the entry manager.
     */
    private ActivityResultReceive mActivityResultReceive;
    /**
     * Added to the global WVEventService in the constructor, so it receives events even before
     * call() gives it an instance.
     */
    private WXWVEventListener mEventListener;

    /**
     * Created together with mIWVWebView on the first call() that passes the checks; a non-null
     * value means both exist, and destroy() tears both down.
     */
    private WVPluginEntryManager mEntryManager;
    private AliWebView mIWVWebView;


    public AliWXZenlaRexModule(){
        mActivityResultReceive = new ActivityResultReceive();
        mEventListener = new WXWVEventListener();
        WVEventService.getInstance().addEventListener(mEventListener);
        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).registerReceiver(mActivityResultReceive,new IntentFilter("actionActivityResult"));
    }


    @WXModuleAnno
    public void call(String paramsJson,String callback){

        // Invoked on every call, before the argument checks, so it runs even when the call then
        // returns early.
        WVAPI.setup();

        // A missing instance, context or empty JSON ends the call silently: the JS callback is
        // never invoked.
        if(mWXSDKInstance==null || mWXSDKInstance.getContext()==null || TextUtils.isEmpty(paramsJson)){
            return;
        }

        // The web view and entry manager are bound to the instance's context at the first call;
        // later calls reuse them.
        if(mEntryManager==null){
            mIWVWebView = new AliWebView(mWXSDKInstance.getContext());
            mEntryManager = new WVPluginEntryManager(mWXSDKInstance.getContext(),mIWVWebView);
            mActivityResultReceive.setWVPluginEntryManager(mEntryManager);
        }

        // Refreshed on every call, so fired events go to the instance that called last.
        if(mEventListener!=null){
            mEventListener.setWXSDKInstance(mWXSDKInstance);
        }

        WVCallMethodContext context = new WVCallMethodContext();
        JSONObject paramsObject = JSON.parseObject(paramsJson);
        // When parsing yields null, the context is passed on with no webview, object name, method
        // or params set.
        if (paramsObject != null) {
            context.webview = mIWVWebView;
            context.objectName = paramsObject.getString("class");
            context.methodName = paramsObject.getString("method");

            // Ensures a data object exists so the three container keys can always be added; e.g.
            // {"class":"A","method":"b"} ends up with data holding weexContainer, weexUrl and
            // weexBackContainer.
            if (paramsObject.getJSONObject("data") == null) {
                paramsObject.put("data", new JSONObject());
            }
            paramsObject.getJSONObject("data").put("weexContainer", mWXSDKInstance.getInstanceId());
            paramsObject.getJSONObject("data").put("weexUrl",mWXSDKInstance.getBundleUrl());
            paramsObject.getJSONObject("data").put("weexBackContainer",mWXSDKInstance.getUIContext().toString());
            // The plugin receives data as a JSON string that includes the added keys.
            context.params = paramsObject.getString("data");
        }

        // Two callback objects with the same instance id and callback id serve as the success and
        // failure handlers, so JS receives either outcome through one callback.
        WVJsBridge.getInstance().exCallMethod(mEntryManager,context, new AliWXZenlaRexCallBack(mWXSDKInstance.getInstanceId(),callback),new AliWXZenlaRexCallBack(mWXSDKInstance.getInstanceId(),callback));
    }

    /**
     * Clears the helpers' references first, then removes the listener from the global service,
     * then tears down the web view and entry manager, and unregisters the receiver last; the web
     * view and manager steps are skipped if call() never created them.
     */
    @Override
    public void destroy() {
        if(mActivityResultReceive!=null){
            mActivityResultReceive.destroy();
        }

        if(mEventListener!=null){
            mEventListener.destroy();
            WVEventService.getInstance().removeEventListener(mEventListener);
        }

        if(mIWVWebView!=null){
            mIWVWebView.coreDestroy();
        }

        if(mEntryManager!=null){
            mEntryManager.onDestroy();
        }

        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).unregisterReceiver(mActivityResultReceive);
    }

    /**
     * Relays broadcast activity results to the entry manager; before setWVPluginEntryManager or
     * after destroy it ignores broadcasts.
     */
    static class ActivityResultReceive extends BroadcastReceiver {

        private WVPluginEntryManager mWVPluginEntryManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mWVPluginEntryManager!=null){
                // Missing extras default to -1 for both the request code and the result code.
                int requestCode = intent.getIntExtra("requestCode", -1);
                int resultCode = intent.getIntExtra("resultCode", -1);
                mWVPluginEntryManager.onActivityResult(requestCode, resultCode, intent);
            }
        }

        public void setWVPluginEntryManager(WVPluginEntryManager zenlarexManager){
            mWVPluginEntryManager = zenlarexManager;
        }

        public void destroy(){
            mWVPluginEntryManager = null;
        }
    }

    /**
     * Maps WindVane event-service events to Weex global events on the instance last given to
     * setWXSDKInstance.
     */
    static class WXWVEventListener implements WVEventListener{

        private WXSDKInstance mWXSDKInstance;

        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... params) {

            try{
                // Only case 3013 is handled; every other event id, and any exception, ends with a
                // null result.
                switch (i){
                    case 3013: // JS fire event
                        WXLogUtils.d("WXZenlaRexModule","into--[onEvent] JSFIRE_EVENT");
                        // Nothing fires without params or an instance, so after destroy() events
                        // are ignored.
                        if(params != null && mWXSDKInstance!=null){
                            Map<String,Object> p = new HashMap<>();
                            // The payload in params[2] is parsed as a JSON object and its
                            // top-level entries are copied into the map, e.g. "{\"a\":1}" gives
                            // {a=1}; on a parse failure the error is logged and the event still
                            // fires with an empty map.
                            if(params.length >= 3 && params[2] != null){
                                String str = params[2].toString();
                                WXLogUtils.d("WXZenlaRexModule","into--[onEvent] eventName:"+params[1]+" parameters:"+str);
                                try{
                                    JSONObject object = JSON.parseObject(str);
                                    if(object != null){
                                        for (String key : object.keySet()) {
                                            p.put(key, object.get(key));
                                        }
                                    }
                                }catch (Exception e){
                                    WXLogUtils.e("WXZenlaRexModule", e);
                                }
                            }

                            // params[1] is used as the event name, or an empty string when it is
                            // null.
                            mWXSDKInstance.fireGlobalEventCallback(params[1] == null?"":params[1].toString(),p);
                        }
                        break;

                }
            }catch (Exception e){
                WXLogUtils.e("WXZenlaRexModule", e);
            }
            return null;
        }

        public void setWXSDKInstance(WXSDKInstance instance){
            mWXSDKInstance = instance;
        }

        public void destroy(){
            mWXSDKInstance=null;
        }
    }
}
