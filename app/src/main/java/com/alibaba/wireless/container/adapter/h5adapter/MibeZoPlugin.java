/*
 * Handles a web page's "call" action by reading pluginName, method and params from the JSON
 * argument and passing them to PluginManager2.callPluginMethod together with a callback. The
 * callback either fires a named page event for EventBridge results, or answers the page's
 * WVCallBackContext with a WVResult that holds result, status and success. onDestroy passes
 * PluginManager2 the same mContext that every call hands over, so the manager sees the page's
 * calls and its teardown under one context.
 */
package com.alibaba.wireless.container.adapter.h5adapter;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

import app.event3.EventCenter2;
import app.mibezo.event.EventBridge;
import app.plugin3.PluginManager2;
import plugin.request.PluginParams;

/**
 * Bridge plugin that forwards H5 "call" requests to PluginManager2 and reports the outcome back
 * through the ZenlaRex callback context.
 */
public class MibeZoPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext context) {
        // Both branches return true, so the bridge treats every action as handled. Anything other
        // than "call" with a non-empty params string is answered with an empty error result.
        if (!TextUtils.isEmpty(params) && action.equals("call")) {
            JSONObject jsonObject = JSON.parseObject(params);
            String pluginName = jsonObject.getString("pluginName");
            String method = jsonObject.getString("method");
            // "params" is read with getString, so a nested JSON object reaches the plugin as its
            // JSON text rather than as an object.
            String callbackParams = jsonObject.getString("params");

            PluginManager2.getInstance().callPluginMethod(mContext, pluginName, method, callbackParams, new IPluginCallback() {
                @Override
                public void callSuccess(PluginParams pluginParams) {
                    // EventBridge results are pushed as a page event by name instead of resolving
                    // the JS callback, so context.success is never called for them.
                    if (pluginParams instanceof EventBridge) {
                        // isAlive comes from WVApiPlugin; the event is fired into the webview only
                        // while that flag holds.
                        if (isAlive) {
                            WVCallBackContext.fireEvent(context.getWebview(),
                                    pluginParams.values.getString("eventName"),
                                    pluginParams.values.getString("params"));
                        } else {
                            // page is gone: the event is not delivered, only the event center is set up
                            if (EventCenter2.instance == null) {
                                // Double-checked creation: the outer null test skips the lock once
                                // the instance exists, and the inner test under the class lock
                                // stops two threads from each creating one.
                                synchronized (EventCenter2.class) {
                                    if (EventCenter2.instance == null) {
                                        EventCenter2.instance = new EventCenter2();
                                    }
                                }
                            }
                        }
                    } else {
                        WVResult result = new WVResult();
                        if (!pluginParams.values.isEmpty()) {
                            result.addData("result", new org.json.JSONObject(pluginParams.values));
                        }
                        // The status is "SUCCESS" only when hasValues is true and source is empty;
                        // otherwise source is passed through. For example, hasValues=false with
                        // source "timeout" gives status "timeout" and success false.
                        result.addData("status", pluginParams.hasValues && TextUtils.isEmpty(pluginParams.source) ? "SUCCESS" : pluginParams.source);
                        result.addData("success", pluginParams.hasValues);
                        context.success(result);
                    }
                }

                @Override
                public void callFailed(PluginParams pluginParams) {
                    WVResult result = new WVResult();
                    if (!pluginParams.values.isEmpty()) {
                        result.addData("result", new org.json.JSONObject(pluginParams.values));
                    }
                    // Built the same way as in callSuccess; what differs is that the result goes
                    // to context.error instead of context.success.
                    result.addData("status", pluginParams.hasValues && TextUtils.isEmpty(pluginParams.source) ? "SUCCESS" : pluginParams.source);
                    result.addData("success", pluginParams.hasValues);
                    context.error(result);
                }
            });

            return true;
        } else {
            WVResult result = new WVResult();
            context.error(result);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and hands over the same mContext that execute passes to
        // callPluginMethod.
        PluginManager2.getInstance().onPageDestroy(mContext);
    }
}
