/*
 * Fetches business configurations for a domain and a list of config ids from ConfigMgr, and relays
 * the callback's data, completion and errors to the observer. The identifier falls back to
 * TaoIdentifierProvider when it is empty, the service type picks the global or personal manager,
 * and the fetch strategy defaults to REMOTE_WHILE_INVALID_LOCAL when it is empty. An optional
 * context object is passed as its inner map. An empty id list ends with onError without calling
 * the manager.
 */
package com.taobao.message.message_open_api.api.tools;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(
        name = "toolAPI.configUtils.readCPMConfig"
)
public class ReadCPMConfigCall implements ICall<Map<String, BizConfigInfo>> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, @NonNull final IObserver<Map<String, BizConfigInfo>> observer) {
        if(!params.containsKey("domain") || !params.containsKey("configIds")){
            observer.onError(new CallException("Param is invalid!!!"));
            return ;
        }
        String domain = params.getString("domain");
        JSONArray configIdsArr = params.getJSONArray("configIds");
        // identifier only reaches ConfigMgr when serviceType is "personal".
        String identifier = params.getString("identifier");
        if(TextUtils.isEmpty(identifier)) {
            identifier = TaoIdentifierProvider.getIdentifier();
        }
        String fetchStrategy = params.getString("fetchStrategy");
        ConfigMgr configMgr = getConfigMgrByType(params.getString("serviceType"), identifier);
        // A non-empty name must match a FetchStrategy constant exactly, because valueOf throws
        // IllegalArgumentException otherwise.
        FetchStrategy fetchStrategyFlag = TextUtils.isEmpty(fetchStrategy) ? FetchStrategy.REMOTE_WHILE_INVALID_LOCAL : FetchStrategy.valueOf(fetchStrategy);
        JSONObject contextJson = params.getJSONObject("context");
        List<String> configIds = new ArrayList<String>();
        // Each element is read with getString, so a numeric id such as 7 becomes "7".
        for(int i=0; i<configIdsArr.size(); i++) {
            configIds.add(configIdsArr.getString(i));
        }
        // The null check matches the @Nullable contract of getConfigMgrByType.
        if(configIds.size() > 0 && configMgr != null) {
            configMgr.getConfigBiz().getConfigs(domain, configIds, fetchStrategyFlag, contextJson == null ? null : contextJson.getInnerMap(), new DataCallback<Map<String, BizConfigInfo>>() {
                @Override
                public void onData(Map<String, BizConfigInfo> result) {
                    // A null result is replaced by an empty map, so the observer never receives
                    // null.
                    Map<String, BizConfigInfo> reslut = result == null ? new HashMap<String, BizConfigInfo>(0) : result;
                    observer.onNext(reslut);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }

                @Override
                public void onError(String code, String errMessage, Object extra) {
                    // Only the code is kept; errMessage and extra are not passed on.
                    observer.onError(new CallException(code));
                }
            });
        } else {
            observer.onError(new CallException("configIds size 0 !!!"));
        }
    }

    /**
     * Only "personal" selects a per-identifier manager; "global", null and any other text all
     * return the global manager.
     */
    @Nullable
    public static ConfigMgr getConfigMgrByType(String type, String identifier) {
        if("global".equals(type)) {
            return ConfigMgr.getGlobalConfigMgr();
        } else if("personal".equals(type)) {
            return ConfigMgr.getPersonalConfigMgr(identifier);
        } else {
            return ConfigMgr.getGlobalConfigMgr();
        }
    }
}
