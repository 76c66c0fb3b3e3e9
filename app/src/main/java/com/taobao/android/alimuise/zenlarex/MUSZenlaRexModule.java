/*
 * Exposes WindVane bridge plugins to MUS scripts through two entry points. call takes a JSON
 * request naming plugin, method and data, and call2 takes a "plugin.method" permission plus a JSON
 * argument. Both share an adapter webview and plugin entry manager that are created lazily on the
 * first accepted call and passed to WVJsBridge.exCallMethod. A listener registered with the global
 * WVEventService at construction forwards bridge events to the last calling instance until
 * onDestroy unregisters it. Activity results are passed on to the plugins through the entry
 * manager.
 */
package com.taobao.android.alimuise.zenlarex;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.muise_sdk.util.MUSLog;

/**
 * zenlarex module
 */

public class MUSZenlaRexModule extends MUSModule {

    public static final String NAME = "zenlarex";
    /**
     * Null until the first accepted call or call2; afterwards shared by both and bound to the
     * instance of that first call.
     */
    private WVPluginEntryManager mEntryManager = null;
    private MUSZenlaRexWebView mIWVWebView = null;
    /**
     * Registered in the constructor and removed in onDestroy, so it receives global bridge events
     * for the module's whole lifetime.
     */
    private MUSWVEventListener mEventListener = new MUSWVEventListener();

    /**
     * Forwards ZenlaRex events with id 3013 to the bound MUS instance as instance messages.
     */
    static class MUSWVEventListener implements WVEventListener {

        /**
         * Set on every accepted call and cleared by destroy; events arriving before the first call
         * or after destroy are dropped.
         */
        private MUSInstance mMUSInstance;

        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
            try {
                // objects[1] is the message name, empty if null, and objects[2], when present, is
                // parsed as a JSON object whose entries are copied into the params. With fewer
                // than three arguments an empty params object is sent. Any exception, such as a
                // missing objects[1] or an unparsable objects[2], drops the event silently.
                if (i == 3013 && objects != null && mMUSInstance != null) {
                    JSONObject params = new JSONObject();
                    if (objects.length >= 3) {
                        JSONObject data = JSON.parseObject(objects[2].toString());
                        for (String key : data.keySet()) {
                            params.put(key, data.get(key));
                        }
                    }
                    mMUSInstance.sendInstanceMessage(objects[1] == null ? "" : objects[1].toString(), params);
                }
            } catch (Exception e) {
            }

            // No result is ever returned to the event service.
            return null;
        }

        public void setMUSInstance(MUSInstance musInstance) {
            this.mMUSInstance = musInstance;
        }

        public void destroy() {
            this.mMUSInstance = null;
        }
    }

    public MUSZenlaRexModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        WVEventService.getInstance().addEventListener(mEventListener);
    }

    @MUSMethod
    public void call(String str, MUSCallback musCallback) {
        MUSInstance instance = getInstance();
        // A missing instance, a missing UI context or an empty request makes the call do nothing,
        // and musCallback is neither invoked nor released.
        if (instance != null && instance.getUIContext() != null && !TextUtils.isEmpty(str)) {
            // 首次调用时才创建 WebView 和插件管理器
            if (mEntryManager == null) {
                mIWVWebView = new MUSZenlaRexWebView(instance);
                mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
            }

            if (mEventListener != null) {
                // Rebound on every call, so bridge events go to the instance that called most
                // recently.
                mEventListener.setMUSInstance(instance);
            }

            WVCallMethodContext callmContext = new WVCallMethodContext();
            // Expects an object such as {"class":"MtopWVPlugin","method":"send","data":{...}}; a
            // parse error is not caught here and propagates to the caller.
            JSONObject originObj = JSON.parseObject(str);
            filterMtopRequest(originObj, musCallback);
            boolean isMtop = false;
            if (originObj != null) {
                callmContext.webview = mIWVWebView;
                callmContext.objectName = originObj.getString("class");
                callmContext.methodName = originObj.getString("method");
                // getString returns a nested object as its JSON text, so plugins always receive
                // the data as a string.
                callmContext.params = originObj.getString("data");
                // Matched case-insensitively, and the result is passed into both callbacks.
                if ("MtopWVPlugin".equalsIgnoreCase(callmContext.objectName) && "send".equalsIgnoreCase(callmContext.methodName)) {
                    isMtop = true;
                }
            }
            // Both wrappers hold the same musCallback with transObject false and no paired
            // callback, so either outcome delivers the raw result string to it.
            WVJsBridge.getInstance().exCallMethod(mEntryManager, callmContext,
                    new MUSZenlaRexCallback(musCallback, false, isMtop, null),
                    new MUSZenlaRexCallback(musCallback, false, isMtop, null));
        }
    }

    private void filterMtopRequest(JSONObject originObj, MUSCallback musCallback) {
    }

    @MUSMethod
    public void call2(String permission, String argument, MUSCallback onSuccess, MUSCallback onFail) {
        MUSInstance instance = getInstance();
        // The same guard as in call; when it fails, neither onSuccess nor onFail is touched.
        if (instance != null && instance.getUIContext() != null && !TextUtils.isEmpty(argument)) {
            if (mEntryManager == null) {
                mIWVWebView = new MUSZenlaRexWebView(instance);
                mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
            }

            if (mEventListener != null) {
                mEventListener.setMUSInstance(instance);
            }

            WVCallMethodContext callmContext = new WVCallMethodContext();
            JSONObject originObj = null;
            try {
                // The argument is parsed only to validate it; the whole string, not a "data"
                // field, is what the plugin receives.
                originObj = JSON.parseObject(argument);
            } catch (Throwable t) {
                MUSLog.w("Invalid param", t);
                // On any rejected request, onFail is invoked with no arguments and onSuccess is
                // released; the permission checks below repeat this.
                if (onFail != null) {
                    onFail.invoke();
                }

                if (onSuccess != null) {
                    onSuccess.release();
                }
                return;
            }

            filterMtopRequest(originObj, onSuccess);

            // 格式：插件名.方法名
            if (TextUtils.isEmpty(permission)) {
                if (onFail != null) {
                    onFail.invoke();
                }

                if (onSuccess != null) {
                    onSuccess.release();
                }
                return;
            }

            if (permission.indexOf(".") == -1) {
                if (onFail != null) {
                    onFail.invoke();
                }

                if (onSuccess != null) {
                    onSuccess.release();
                }
                return;
            }

            callmContext.webview = mIWVWebView;
            // Splits at the first dot, so "a.b.c" gives the plugin name "a" and the method name
            // "b.c".
            callmContext.objectName = permission.substring(0, permission.indexOf("."));
            callmContext.methodName = permission.substring(permission.indexOf(".") + 1);
            callmContext.params = argument;

            // Each wrapper invokes one callback with the parsed result and releases the other, so
            // whichever outcome arrives, one of onSuccess and onFail runs and the other is
            // released.
            WVJsBridge.getInstance().exCallMethod(mEntryManager, callmContext,
                    new MUSZenlaRexCallback(onFail, true, false, onSuccess),
                    new MUSZenlaRexCallback(onSuccess, true, false, onFail));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first accepted call no entry manager exists, so there are no plugins to pass
        // the result to.
        if (mEntryManager != null) {
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and unregistering the listener stops global events from reaching this instance;
        // the webview then drops its instance reference and the entry manager is destroyed.
        if (mEventListener != null) {
            mEventListener.destroy();
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        if (mIWVWebView != null) {
            mIWVWebView.destroy();
        }
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
    }
}
