/*
 * Subscribes an observer to config change events for one domain. call resolves a ConfigMgr the
 * same way the read call does. It then wraps the observer in a ConfigBiz.EventListener that
 * forwards only events whose domain matches, and registers that listener. unsubscribe removes the
 * same listener. Both the listener and the manager live in fields, so each instance tracks one
 * subscription, and unsubscribe only has an effect after a call that reached registration.
 */
package com.taobao.message.feature.api.tools;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;

import java.util.Map;

@Call(name = "toolAPI.config.subscribe")
public class SubscribeCPMConfigCall implements ISubscribeCall<Map<String, String>>{
    /**
     * These are kept so unsubscribe can remove exactly the listener that call added. A second call
     * on the same instance overwrites both fields.
     */
    private ConfigBiz.EventListener eventListener;
    private ConfigMgr configMgr;
    @Override
    public void call(String name, JSONObject params, Map<String, Object> context, @NonNull final IObserver<Map<String, String>> observer) {
        if(!params.containsKey("domain")){
            d.c("Param is invalid!!!", observer);
            return;
        }
        final String domain = params.getString("domain");
        String identifier = params.getString("identifier");
        identifier = TextUtils.isEmpty(identifier) ? TaoIdentifierProvider.getIdentifier() : identifier;
        configMgr = ReadCPMConfigCall.getConfigMgrByType(params.getString("serviceType"), identifier);
        if(configMgr == null){
            d.c("configIds size 0 !!!" , observer);
            return ;
        }

        eventListener = new ConfigBiz.EventListener() {
            @Override
            public void onConfigChanged(String changedDomain, Map<String, String> data) {
                // Changes to other domains are filtered out here. This listener never calls
                // onComplete, so the stream stays open until unsubscribe.
                if(TextUtils.equals(domain, changedDomain)) {
                    observer.onNext(data);
                }
            }
        };
        configMgr.getConfigBiz().addEventListener(eventListener);
    }

    @Override
    public void unsubscribe() {
        // Nothing is removed if call returned early because of bad params or a null manager.
        if(eventListener == null || configMgr == null){
            return;
        }
        configMgr.getConfigBiz().removeEventListener(eventListener);
    }
}
