/*
 * Reads a batch of config entries for one domain and passes them to an observer. call checks the
 * params and resolves a ConfigMgr through getConfigMgrByType, which returns either the global
 * manager or a personal one for an identifier. It then copies the configIds JSON array into a
 * string list and hands the request to the manager's config business object. The asynchronous
 * DataCallback forwards data, errors and completion to the observer. getConfigMgrByType is public
 * and static so the subscription call can resolve managers the same way.
 */
package com.taobao.message.feature.api.tools;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Call(name = "toolAPI.configUtils.readCPMConfig")
public class ReadCPMConfigCall implements ICall<Map<String, BizConfigInfo>>{

    /**
     * Any serviceType other than "personal", including null, falls back to the global manager, and
     * only the personal branch uses identifier. The equals calls are made on the literals, so a
     * null serviceType simply reaches the default branch.
     */
    @Nullable
    public static ConfigMgr getConfigMgrByType(String serviceType, String identifier){
        if("global".equals(serviceType)){
            return ConfigMgr.getGlobalConfigMgr();
        }else if("personal".equals(serviceType)){
            return ConfigMgr.getPersonalConfigMgr(identifier);
        }else{
            // 默认目前使用global的
            return ConfigMgr.getGlobalConfigMgr();
        }
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> context, @NonNull final IObserver<Map<String, BizConfigInfo>> observer) {
        // Only the presence of the keys is checked here, not their values.
        if(!params.containsKey("domain") || !params.containsKey("configIds")){
            d.c("Param is invalid!!!", observer);
            return;
        }
        String domain = params.getString("domain");
        JSONArray configIds = params.getJSONArray("configIds");
        String identifier = params.getString("identifier");
        // A missing or empty identifier is replaced by the one from TaoIdentifierProvider before
        // the manager is resolved.
        identifier = TextUtils.isEmpty(identifier) ? TaoIdentifierProvider.getIdentifier() : identifier;
        String strategy = params.getString("fetchStrategy");

        ConfigMgr configMgr = getConfigMgrByType(params.getString("serviceType"), identifier);
        // An absent or empty strategy means FORCE_LOCAL. Otherwise the text is upper-cased before
        // Enum.valueOf, which matches constant names exactly, so "force_local" resolves to
        // FORCE_LOCAL.
        FetchStrategy fetchStrategy = TextUtils.isEmpty(strategy) ? FetchStrategy.FORCE_LOCAL : FetchStrategy.valueOf(strategy.toUpperCase());

        JSONObject contextObj = params.getJSONObject("context");
        ArrayList<String> configIdArr = new ArrayList<>();
        for(int i = 0; i < configIds.size(); i ++){
            configIdArr.add(configIds.getString(i));
        }
        // An empty configIds array and a null manager both stop here with the same message, before
        // any config request is made.
        if(configIdArr.size() <= 0 || configMgr == null){
            d.c("configIds size 0 !!!" , observer);
            return;
        }

        // The optional context object is passed as its backing map, or as null when it is absent.
        configMgr.getConfigBiz().getConfigs(domain, configIdArr, fetchStrategy, contextObj == null? null : contextObj.getInnerMap(),  new DataCallback<Map<String, BizConfigInfo>>() {
            @Override
            public void onData(Map<String, BizConfigInfo> data) {
                // A null result is swapped for an empty map, so onNext from this callback always
                // gets a non-null map.
                if(data == null){
                    data = new HashMap<>(0);
                }
                observer.onNext(data);
            }

            @Override
            public void onError(String arg0, String arg1, Object arg2) {
                // Only the first error argument is passed on to d.c; the other two are dropped.
                d.c(arg0, observer);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

}
