package com.taobao.android.weex_ability.zenlarex;

import android.content.Intent;
import android.taobao.windvane.extra.uc.e;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_framework.util.MUSLog;

/**
 * Description: weex 与windvane 的桥梁对象
 */
public class MUSZenlaRexModule extends MUSModule {
    public static final String NAME = "zenlarex";

    /**
     * Created together with mIWVWebView by the first call or call2 that passes the instance and
     * empty checks, bound to that instance's UI context, and reused afterwards.
     */
    private WVPluginEntryManager mEntryManager = null;
    private MUSZenlaRexWebView mIWVWebView = null;

    /**
     * Registered with WVEventService in the constructor, but it forwards nothing until call or
     * call2 gives it an instance.
     */
    private MUSWVEventListener mEventListener = new MUSWVEventListener();

    private static final String UNICORN_AB_GLOBAL_EVENT = "enable-windwane-global-event";


    public MUSZenlaRexModule( String instanceId,  MUSDKInstance instance){
        super(instanceId, instance);
        WVEventService.getInstance().addEventListener(mEventListener);
    }

    @MUSMethod()
    public void call(String jsonMsg, MUSCallback callback) {
        // Requests are dropped with the callback never invoked when the instance or its UI context
        // is null or jsonMsg is empty.
        MUSInstance instance = getInstance();
        if (instance != null && instance.getUIContext() != null) {
            if (!TextUtils.isEmpty(jsonMsg)) {
                if (mEntryManager == null) {
                    mIWVWebView = new MUSZenlaRexWebView(instance);
                    mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
                }
                if (mEventListener != null) {
                    // Re-pointed on every call, so bridge events reach the instance of the most
                    // recent call.
                    mEventListener.setMUSInstance(instance);
                }
                boolean isMtopRequest = false;
                WVCallMethodContext methodContext = new WVCallMethodContext();
                JSONObject jsonObject;
                try {
                    // Malformed JSON invokes the callback with no arguments and returns before
                    // anything is dispatched.
                    jsonObject = JSON.parseObject(jsonMsg);
                } catch (Throwable e) {
                    MUSLog.w("Invalid param", e);
                    if (callback != null) {
                        callback.invoke();
                    }
                    return;
                }
                filterMtopRequest(jsonObject, callback);
                // Expected shape is {"class": plugin, "method": name, "data": params}; if parsing
                // yields null, the context keeps its defaults but is still dispatched.
                if (jsonObject != null) {
                    methodContext.webview = mIWVWebView;
                    methodContext.objectName = jsonObject.getString("class");
                    methodContext.methodName = jsonObject.getString("method");
                    methodContext.params = jsonObject.getString("data");
                    // Matched case-insensitively; the flag is only handed on to the callback
                    // wrappers.
                    if ("MtopWVPlugin".equalsIgnoreCase(methodContext.objectName) && "send".equalsIgnoreCase(methodContext.methodName)) {
                        isMtopRequest = true;
                    }
                }
                // Both wrappers hold the same callback, have no pair and leave results unparsed,
                // so either outcome hands the plugin's raw result string to that one callback.
                WVJsBridge.getInstance().exCallMethod(mEntryManager, methodContext
                        , new MUSZenlaRexCallback(callback, false, isMtopRequest, null)
                        , new MUSZenlaRexCallback(callback, false, isMtopRequest, null));
            }
        }
    }

    @MUSMethod()
    public void call2(String className, String jsonMsg, MUSCallback successCallback, MUSCallback failCallback) {
        // Unlike call, the plugin and method come from className and the whole jsonMsg is the
        // params; every early exit after the empty check invokes failCallback with no arguments
        // and releases successCallback.
        MUSInstance instance = getInstance();
        if (instance != null && instance.getUIContext() != null) {
            if (!TextUtils.isEmpty(jsonMsg)) {
                if (mEntryManager == null) {
                    mIWVWebView = new MUSZenlaRexWebView(instance);
                    mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
                }
                if (mEventListener != null) {
                    mEventListener.setMUSInstance(instance);
                }
                JSONObject jsonObject;
                WVCallMethodContext methodContext = new WVCallMethodContext();
                try {
                    jsonObject = JSON.parseObject(jsonMsg);
                } catch (Throwable e) {
                    MUSLog.w("Invalid param", e);
                    if (failCallback != null) {
                        failCallback.invoke();
                    }
                    if (successCallback != null) {
                        successCallback.release();
                    }
                    return;
                }
                filterMtopRequest(jsonObject, successCallback);
                if (TextUtils.isEmpty(className)) {
                    if (failCallback != null) {
                        failCallback.invoke();
                    }
                    if (successCallback != null) {
                        successCallback.release();
                    }
                    return;
                }
                // className needs a dot: "Foo.bar" gives objectName "Foo", the text before the
                // first dot, while "Foo" with no dot fails here.
                if (className.indexOf(".") == -1) {
                    if (failCallback != null) {
                        failCallback.invoke();
                    }
                    if (successCallback != null) {
                        successCallback.release();
                    }
                    return;
                }

                methodContext.webview = mIWVWebView;
                methodContext.objectName = className.substring(0, className.indexOf("."));
                methodContext.methodName = e.c(className, ".", 1);
                methodContext.params = jsonMsg;

                // Each wrapper names the other callback as its pair, so delivering one outcome
                // releases the callback of the outcome that did not occur; results are passed as
                // parsed JSON when they parse.
                WVJsBridge.getInstance().exCallMethod(mEntryManager, methodContext
                        , new MUSZenlaRexCallback(failCallback, true, false, successCallback)
                        , new MUSZenlaRexCallback(successCallback, true, false, failCallback));
            }
        }
    }

    @Override
    @MainThread
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relays activity results to plugins; nothing is relayed before the first call creates the
        // manager.
        if (mEntryManager != null) {
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener's instance is cleared and the listener unregistered so WVEventService no
        // longer reaches this instance after destruction.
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

    /**
     * Static, so it holds no reference to the module, only the instance given to setMUSInstance.
     */
    public static class MUSWVEventListener implements WVEventListener {
        private MUSInstance mMUSInstance;


        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
            try {
                // 3013: event fired through the js bridge
                if (i == 3013) {
                    // Events arriving before any call, or after destroy, find no instance and are
                    // ignored.
                    if (objects != null && mMUSInstance != null) {
                        JSONObject sCallMap = new JSONObject();
                        if (objects.length >= 3) {
                            //jsbridge的数据包装成统一的格式
                            JSONObject json = JSON.parseObject(objects[2].toString());
                            for (String key : json.keySet()) {
                                sCallMap.put(key, json.get(key));
                            }
                        }
                        mMUSInstance.sendInstanceMessage(objects[1] == null ? "" : objects[1].toString(), sCallMap);
                        // Global events stay on when the config is absent (default "true") and
                        // only an exact "true" keeps them on, so "TRUE" or any other value turns
                        // them off.
                        boolean enableGloablEvent = "true".equals(MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", UNICORN_AB_GLOBAL_EVENT, "true"));
                        // The cast assumes a MUSDKInstance; a ClassCastException, like any other
                        // exception in this block, is caught and the event is dropped.
                        if (enableGloablEvent) {
                            ((MUSDKInstance)mMUSInstance).fireGlobalEvent(objects[1] == null?"":objects[1].toString(), sCallMap);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Returns null in every case, giving WindVane no result for the event.
            return null;
        }

        public void destroy() {
            mMUSInstance = null;
        }

        public void setMUSInstance(MUSInstance instance) {
            mMUSInstance = instance;
        }
    }


    private void filterMtopRequest(JSONObject jsonObject, MUSCallback successCallback) {
    }
}
