/*
 * Bridges Weex script calls to native plugins. execute parses a JSON request naming a plugin, its
 * method and its params, and passes them to PluginManager2 together with the page's context. The
 * plugin's answer becomes either a Weex event fired on the page or a JSON reply on the success or
 * failure callback. onActivityDestroy then reports the same context to PluginManager2 as
 * destroyed. Each method first offers itself to the ISurgeon dispatch hook and skips its own body
 * when the hook takes it.
 */
package com.alibaba.wireless.container.adapter.weexadapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.event3.EventCenter2;
import app.mibezo.event.EventBridge;
import app.plugin3.PluginManager2;
import plugin.request.PluginParams;

/**
 * Weex module registered as "MibeZo"; it forwards JS "call" requests to PluginCenter and routes the
 * plugin result back to the page's callbacks.
 */
public class MibeZoModule extends WXModule {
    /**
     * Static hook checked at the top of each method. When InstrumentAPI.support accepts it for
     * that method's id, the receiver and arguments go to surgeon$dispatch and the normal body does
     * not run.
     */
    private static transient ISurgeon $surgeonFlag;

    public void execute(String method, String params, final JSCallback success, final JSCallback failure) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this,method, params, success, failure});
            return;
        }
        // Only method "call" with non-empty params is handled. Any other method name, or empty or
        // null params, gets an empty JSON object on the failure callback.
        if (!TextUtils.isEmpty(params) && method.equals("call")) {
            // params must be JSON object text with "pluginName", "method" and "params" keys. The
            // inner "params" is read as a string and handed on to the plugin in that form.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String pluginName = jsonObject.getString("pluginName");
            String pluginMethod = jsonObject.getString("method");
            String pluginParam = jsonObject.getString("params");
            PluginManager2.getInstance().callPluginMethod(mWXSDKInstance.getContext(), pluginName,
                    pluginMethod, pluginParam, new IPluginCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void callSuccess(PluginParams pluginResult) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this,pluginResult});
                                return;
                            }
                            // An EventBridge result is not sent back as a reply. While the Weex
                            // instance lives it is fired as an event named by values.eventName.
                            // Once the instance is destroyed, its eventHandler is unregistered
                            // from EventCenter2 instead.
                            if (pluginResult instanceof EventBridge) {
                                if (mWXSDKInstance.isDestroy()) {
                                    if (EventCenter2.instance != null) {
                                        EventCenter2.instance.unregisterEventHandler(((EventBridge) pluginResult).eventHandler);
                                    }
                                } else {
                                    mWXSDKInstance.fireEvent(pluginResult.values.getString("eventName"), pluginResult.values.getString("params"));
                                }
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", pluginResult.values);
                                // status is "SUCCESS" only when the result has values and an empty
                                // source; otherwise it is the source itself. For example,
                                // hasValues=false with source "" gives status "".
                                jsonObject.put("status", pluginResult.hasValues && TextUtils.isEmpty(pluginResult.source) ? "SUCCESS" : pluginResult.source);
                                jsonObject.put("success", pluginResult.hasValues);

                                // The reply object has the shape {result, status, success}, where
                                // success mirrors hasValues.
                                success.invoke(jsonObject);
                            }
                        }

                        @Override
                        public void callFailed(PluginParams pluginResult) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this,pluginResult});
                                return;
                            }
                            // Failure replies use the same shape and status rule as success
                            // replies, so the script can read both the same way.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", pluginResult.values);
                            jsonObject.put("status", pluginResult.hasValues && TextUtils.isEmpty(pluginResult.source) ? "SUCCESS" : pluginResult.source);
                            jsonObject.put("success", pluginResult.hasValues);

                            failure.invoke(jsonObject);
                        }
                    });
        } else {
            failure.invoke(new JSONObject());
        }
    }

    @Override
    public void onActivityDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onActivityDestroy();
        // Runs after the parent's teardown and passes the same context that execute gave to
        // callPluginMethod, letting PluginManager2 match the calls made from this page.
        PluginManager2.getInstance().onPageDestroy(mWXSDKInstance.getContext());
    }
}
