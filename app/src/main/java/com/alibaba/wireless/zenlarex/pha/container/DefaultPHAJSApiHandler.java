/*
 * Dispatches PHA JS engine calls by name and reports results back by calling the engine's global
 * function __jsbridge__.callJS with a JSON envelope holding callbackId, param and status. call
 * strips the "bridge." prefix and hands the rest to callBridge. callBridge builds one
 * ZenlaRexWebView and one WVPluginEntryManager on first use and reuses them, changing only the
 * webview's context on later calls. Other names go to callNative, which splits the name into a
 * type and a method and picks a handler. Both paths expect param to be a JSON object with
 * callbackId and data, and destroy drops the shared pair so the next bridge call rebuilds it.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.zenlarex.pha.jsbridge.NavigationBarHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.PHAContainerHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.UserHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.UserTrackHandler;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.IJSApi;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes PHA JS calls either to ZenlaRex plugins, for names prefixed "bridge.", or to a fixed set
 * of native handlers. One instance keeps a single lazily built webview and plugin manager, which
 * destroy releases.
 */
public class DefaultPHAJSApiHandler implements IJSApi, IBridgeAPIHandler {
    /**
     * Created together with mIWVWebView on the first bridge call, and callBridge checks whether
     * this is null to decide whether both exist.
     */
    private WVPluginEntryManager mEntryManager = null;

    /**
     * Reused across bridge calls, and each later call resets its AppContext so plugins see the
     * current caller's context.
     */
    private ZenlaRexWebView mIWVWebView;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * An empty or null func does nothing, so no callback fires. For example, "bridge.Obj.run"
     * reaches callBridge as "Obj.run", while "user.x" reaches callNative unchanged.
     */
    @Override
    public void call(AppContext appContext, IJSEngineInstance instance, String func, String param) {
        LogUtils.logd("pha js api func: " + func + " param:" + param);
        if (!TextUtils.isEmpty(func)) {
            if (func.startsWith("bridge.")) {
                callBridge(appContext, instance, func.substring("bridge.".length()), param);
            } else {
                callNative(appContext, instance, func, param);
            }
        }
    }

    /**
     * The webview is torn down before the plugin manager built on it. Both fields are nulled so a
     * later callBridge builds fresh objects instead of reusing destroyed ones.
     */
    @Override
    public void destroy() {
        if (mIWVWebView != null) {
            mIWVWebView.destroy();
            mIWVWebView = null;
        }

        if (mEntryManager != null) {
            mEntryManager.onDestroy();
            mEntryManager = null;
        }
    }

    private void callBridge(final AppContext appContext, final IJSEngineInstance instance, String func, String param) {
        // param must parse to a JSON object. callbackId is read before any check so that the error
        // paths can still answer the caller.
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(param);
        final String callbackId = jsonObject.getString("callbackId");
        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");

        if (appContext == null) {
            //上报pha非法入参
            JSONObject o = new JSONObject();
            o.put("error", "context is null");
            callbackJS(instance, callbackId, o.toJSONString(), "fail");
            com.alibaba.wireless.ut.UTLog.customEvent("PhaError", "PhaContextError", "error");

            return;
        }
        // The first call builds the pair. Later calls keep the same manager and only retarget the
        // webview, so plugin state lasts until destroy.
        if (mEntryManager == null) {
            mIWVWebView = new ZenlaRexWebView(appContext);
            mEntryManager = new WVPluginEntryManager(appContext.getContext(), mIWVWebView);
        } else {
            mIWVWebView.setContext(appContext);
        }

        // Needs a dot after at least one character. "Obj.run" gives objectName "Obj" and
        // methodName "run", and "a.b.c" gives "a" and "b.c". Both ".run" and "run" fall to the
        // failure branch.
        if (!TextUtils.isEmpty(func) && func.indexOf(".") > 0) {
            WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
            wvCallMethodContext.webview = mIWVWebView;
            wvCallMethodContext.objectName = func.substring(0, func.indexOf("."));
            wvCallMethodContext.methodName = func.substring(func.indexOf(".") + 1);
            // Missing data is sent to the plugin as an empty string rather than null.
            wvCallMethodContext.params = data != null ? data.toJSONString() : "";
            // The plugin's result strings go straight to callbackJS, which parses them as JSON for
            // the param field.
            WVJsBridge.getInstance().exCallMethod(mEntryManager, wvCallMethodContext, new IJsApiFailedCallBack() {
                @Override
                public void fail(String s) {
                    LogUtils.loge("WVJSApi fail " + s);
                    callbackJS(instance, callbackId, s, "fail");
                }
            }, new IJsApiSucceedCallBack() {
                @Override
                public void succeed(String s) {
                    LogUtils.loge("WVJSApi success " + s);
                    callbackJS(instance, callbackId, s, "success");
                }
            });
        } else {
            //上报pha非法入参
            JSONObject o = new JSONObject();
            o.put("error", "func name is empty");
            callbackJS(instance, callbackId, o.toJSONString(),"fail");
        }
    }

    private void callNative(
        final AppContext appContext, final IJSEngineInstance instance, String method, String param) {

        // data may be any JSON value, and handlers receive it through toString.
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(param);
        final String callbackId = jsonObject.getString("callbackId");
        final Object data = jsonObject.get("data");

        // Main-thread handler used only by the navigationBar and PHA branches; the userTrack and
        // user branches run on the calling thread.
        Handler handler = new Handler(Looper.getMainLooper());

        // A failed check, or a method that does not split into exactly two parts, returns with no
        // callback. For example, "PHA.a.b" splits into three parts and is dropped.
        if (appContext != null && !TextUtils.isEmpty(method) && data != null) {
            String[] methodArray = method.split("\\.");
            if (methodArray.length == 2) {
                final String type = methodArray[0];
                final String m = methodArray[1];

                if ("userTrack".equals(type)) {
                    UserTrackHandler utHandler = new UserTrackHandler();
                    // No callback is passed here, and callbackJS is not called, so JS gets no
                    // reply from this branch.
                    utHandler.handle(appContext.getContext(), null, m, data.toString(), null);
                } else if ("navigationBar".equals(type)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NavigationBarHandler navigationBarHandler = new NavigationBarHandler();
                            // Both callback methods are empty, so the outcome is not reported to
                            // JS.
                            navigationBarHandler.handle(appContext.getContext(), null, m, data.toString(), new com.taobao.pha.core.IDataCallback<String>() {
                                @Override
                                public void onFail(String s) {

                                }

                                @Override
                                public void onSuccess(String s) {

                                }
                            });
                        }
                    });

                } else if ("PHA".equals(type)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PHAContainerHandler phaContainerHandler = new PHAContainerHandler();
                            phaContainerHandler.handle(appContext.getContext(), null, m, data.toString(), null);
                        }
                    });

                } else if ("user".equals(type)) {
                    UserHandler userHandler = new UserHandler();
                    // This is the only native branch that replies to JS, forwarding the handler's
                    // string as success or fail under the caller's callbackId.
                    userHandler.handle(appContext.getContext(), null, m, data.toString(), new com.taobao.pha.core.IDataCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            callbackJS(instance, callbackId, s, "success");
                        }

                        @Override
                        public void onFail(String s) {
                            callbackJS(instance, callbackId, s, "fail");
                        }
                    });
                }
            }
        }
    }

    /**
     * renderData is parsed as JSON so it nests as an object rather than a quoted string. If
     * parsing or the engine call throws, the error is only printed and JS gets no callback.
     */
    private void callbackJS(IJSEngineInstance instance, String callbackId, String renderData, String status) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("callbackId", callbackId);
            dataObject.put("param", JSONObject.parse(renderData));
            dataObject.put("status", status);
            ArrayList<Object> args = new ArrayList<>();
            args.add(dataObject.toJSONString());
            instance.callGlobalFunction("__jsbridge__.callJS", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
