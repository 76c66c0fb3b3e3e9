/*
 * Fetches a page's first-screen data in the background and stores it in the "roc_fsdata_plugin"
 * cache, keyed by a key derived from the request and the login session id. The task builds a
 * PageDataRequest from the url and the global parameters serialized as JSON, then asks the plugin
 * for an existing entry. It sends a synchronous request only when there is no entry. If the plugin
 * is not registered or the key is empty, nothing is fetched.
 */
package com.alibaba.wireless.model.impl.roc.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.mtop.PageDataNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.utils.ResLogger;

import java.util.Map;

/**
 * 预加载首屏数据
 */
public class RocDataPreloadTask implements IMTask {
    /**
     * Instrumentation hook checked at the start of each method; when it supports that method's
     * key, the call is handed to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private final String url;
    /**
     * Passed to PageDataNetRequest with the url; RocUrlPreloadTask supplies the MD5 of the
     * combined bundle here, or null when the bundle is empty.
     */
    private final String jsKey;

    public RocDataPreloadTask(String url, String jsKey) {
        this.url = url;
        this.jsKey = jsKey;
    }

    @Override
    public String taskName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "Roc_data_preload";
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        PageDataRequest pageDataRequest = new PageDataRequest();
        pageDataRequest.url = url;
        pageDataRequest.isGray = false;
        // Every global parameter is sent as one JSON string in the request's param field.
        pageDataRequest.param = JSON.toJSONString(GlobalParam.getParams());
        PageDataNetRequest pageDataNetRequest = new PageDataNetRequest(pageDataRequest, Map.class, jsKey);
        // Both request-level cache switches are off, so the only cache this task reads or writes
        // is the plugin's.
        pageDataNetRequest.setUseCacheBeforeNetRequest(false);
        pageDataNetRequest.setUseCacheAfterNetRequestFail(false);

        // 首屏数据缓存插件
        AMPlugin plugin = PluginMgr.getInstance().getPlugin("roc_fsdata_plugin");
        if (plugin != null) {
            // The key includes the session id, so an entry is tied to the current login; an empty
            // key ends the task without a request.
            String cacheKey = pageDataNetRequest.getCacheKey(LoginStorage.getInstance().getSid());
            if (!TextUtils.isEmpty(cacheKey)) {
                Object cache = plugin.getCache(cacheKey);
                // A request is made only when there is no entry, so an existing entry is never
                // refreshed here.
                if (cache == null) {
                    pageDataNetRequest.setUseCacheAfterNetRequestFail(false);
                    pageDataNetRequest.setUseCacheBeforeNetRequest(false);
                    // The call blocks the calling thread until the response arrives or fails.
                    NetResult netResult = ((NetService) ServiceManager.get(NetService.class)).syncConnect(pageDataNetRequest);
                    ResLogger.v("预加载首屏数据到缓存");
                    // Only a 200 response that is API-successful and has data is stored; a null
                    // result or any other outcome leaves the cache empty.
                    if (netResult != null && netResult.getResponseCode() == 200 && netResult.isApiSuccess()) {
                        if (netResult.getData() != null) {
                            plugin.putCache(cacheKey, netResult);
                        }
                    }
                } else {
                    ResLogger.d("roc data 首屏数据缓存已经存在且未过期，不刷新");
                }
            }
        }
    }
}
