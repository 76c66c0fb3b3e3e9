/*
 * Writes a set of configuration values for one domain through a ConfigMgr and reports the outcome
 * to the caller's observer. The call checks that "domain" and "configs" are present and that
 * "configs" is a JSON object. It falls back to TaoIdentifierProvider when no identifier is given.
 * It then looks up the ConfigMgr by "serviceType" via ReadCPMConfigCall, turns every config value
 * into a string, and hands the map to updateConfigs. That call's data, error and completion
 * callbacks are forwarded to the observer.
 */
package com.taobao.message.feature.api.tools;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;

import java.util.HashMap;
import java.util.Map;

@Call(name = "toolAPI.configUtils.writeCPMConfig")
public class WriteCPMConfigCall implements ICall<Boolean> {
    @Override
        public void call(String actionName, JSONObject params, Map<String, Object> context, @NonNull final IObserver<Boolean> observer) {
        // Both keys must exist before anything else is read; on failure the message and the
        // observer go to d.c and nothing is written.
        if (!params.containsKey("domain") || !params.containsKey("configs")) {
            d.c("Param is invalid!!!", observer);
            return;
        }
        String domain = params.getString("domain");
        JSONObject configs;
        // getJSONObject can throw when "configs" is not an object, so the exception is folded into
        // the same null check as a missing value.
        try {
            configs = params.getJSONObject("configs");
        } catch (RuntimeException e) {
            configs = null;
        }
        if (configs == null) {
            d.c("Param is invalid!!!", observer);
            return;
        }
        final Map<String, Object> configMap = configs.getInnerMap();
        String identifier = params.getString("identifier");
        if(TextUtils.isEmpty(identifier)) {
            identifier = TaoIdentifierProvider.getIdentifier();
        }
        // May yield null; that case falls into the same else branch as an empty config map below.
        ConfigMgr configMgr = ReadCPMConfigCall.getConfigMgrByType(params.getString("serviceType"), identifier);
        JSONObject context1 = params.getJSONObject("context");
        Map<String, String> osgiConfigs = new HashMap<>();
        //所有配置值都转为string
        for (Map.Entry<String, Object> configPair : configMap.entrySet()) {
            osgiConfigs.put(configPair.getKey(), String.valueOf(configPair.getValue()));
        }

        if (osgiConfigs.size() > 0 && configMgr != null) {
            // The optional "context" object is passed as its inner map, or null when absent.
            configMgr.getConfigBiz().updateConfigs(domain, osgiConfigs, context1 == null ? null : context1.getInnerMap(), new DataCallback<Boolean>() {
                @Override
                public void onData(Boolean data) {
                    observer.onNext(data);
                }

                @Override
                public void onError(String code, String msg, Object data) {
                    // Only the error code is forwarded; msg and data are dropped.
                    d.c(code, observer);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            });
        } else {
            d.c("configIds size 0 !!!", observer);
        }
    }
}
