/*
 * Turns a component's data-binding string into a network request and hands the response for that
 * component back to it. process parses the binding string, buildMtopRequest fills a request with
 * the API name, version, encoding flag and three parameters, and sendRequest sends it. Requests
 * for one named API go through DataFetcher, and all others go through NetService. Both response
 * paths take the entry keyed by the component's id and cache a non-empty result in BackupStore on
 * a background thread. If the response yields nothing they fall back to the cached value, and they
 * call bindData only when a non-empty string results.
 */
package com.alibaba.wireless.detail.core.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseRocComponent;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataBindingProcessor {

    public static final String COMPONENT_ID = "componentId";

    /**
     * Returns silently on a null component, an empty binding string or a binding that does not
     * parse, so in those cases the component gets neither setData(null) nor bindData.
     */
    public  void process(String dataBinding, BaseRocComponent componet) {
        if(componet == null) {
            return;
        }
        if(TextUtils.isEmpty(dataBinding)) {
            return;
        }
        Map binding = DataBindingUtil.getDataBinding(dataBinding);
        if(binding == null) {
            return;
        }
        AliWeexMtopApi mtopApi = buildMtopRequest(componet, binding);
        sendRequest(componet, mtopApi);
    }


    /**
     * A null request or one with no API name clears the component through setData(null), and
     * nothing is sent.
     */
    protected void sendRequest(final BaseRocComponent componet, AliWeexMtopApi mtopApi) {
        if(mtopApi == null || TextUtils.isEmpty(mtopApi.API_NAME)) {
            componet.setData(null);
            return;
        }
        // Only this exact API name takes the DataFetcher path and returns early; every other name
        // falls through to NetService.
        if("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)) {
            DataFetcher.getComponentData(mtopApi, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult result) {
                    // The component id is read when the response arrives, so it is the id current
                    // at that moment.
                    final String componentId = componet.getComponentData().getComponentId();
                    String retComponentData = "";
                    if(result != null && result.getData() != null) {
                        try {
                            // A failed cast or a missing data map throws and is caught, which
                            // leaves retComponentData empty so the cache fallback below runs.
                            ComponentDataResponse response = (ComponentDataResponse) result.getData();
                            retComponentData = (String) response.getData().get(componentId);
                            if(!TextUtils.isEmpty(retComponentData)) {
                                final String realData = retComponentData;
                                // The cache write is posted to a background thread, so the
                                // callback does not wait on it.
                                AliThreadPool.runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        BackupStore.getInstance().putCache(componentId, realData);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                    // fall back to the last cached data for this component
                    if(TextUtils.isEmpty(retComponentData)) {
                        retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                    }
                    // When both the response and the cache are empty, the component is left as it
                    // was.
                    if(!TextUtils.isEmpty(retComponentData)) {
                        componet.bindData(retComponentData);
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            },true);
            return;
        }
        NetService mNetService = (NetService) ServiceManager.get(NetService.class);
        mNetService.asynConnect(new NetRequest(mtopApi, POJOResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                final String componentId = componet.getComponentData().getComponentId();
                String retComponentData = "";
                if(netResult != null && netResult.getBytedata() != null) {
                    try {
                        // The body is decoded with the platform default charset. Its "data" field
                        // is read as a string and parsed again, and the value under the component
                        // id is taken. For example, a body {"data":{"c1":"x"}} with id c1 yields
                        // "x".
                        String result = new String(netResult.getBytedata());
                        JSONObject obj= JSON.parseObject(result);
                        JSONObject retData = JSON.parseObject(obj.getString("data"));
                        retComponentData = retData.getString(componentId);
                        if(!TextUtils.isEmpty(retComponentData)) {
                            final String realData = retComponentData;
                            AliThreadPool.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    BackupStore.getInstance().putCache(componentId, realData);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or lookup failure resets the result to empty, so the cached
                        // value is used instead.
                        retComponentData = "";
                    }
                }

                if(TextUtils.isEmpty(retComponentData)) {
                    retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                }
                if(!TextUtils.isEmpty(retComponentData)) {
                    componet.bindData(retComponentData);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Returns null for a null binding; the component argument is not read here.
     */
    protected AliWeexMtopApi buildMtopRequest(BaseComponet componet, Map binding) {
        final JSONArray param = new JSONArray();
        Map<String, String> requestParams = new HashMap<>();
        if(binding == null) {
            return null;
        }

        String apiName = (String) binding.get("apiName");
        String apiVersion = (String) binding.get("apiVersion");
        // Encoding stays on unless the binding holds the exact string "false". A Boolean false
        // value does not equal that string, so it leaves needEcode true.
        boolean needEcode = true;
        if(binding.containsKey("needEcode")) {
            if("false".equals(binding.get("needEcode"))) {
                needEcode = false;
            }
        }

        AliWeexMtopApi mtopApi = new AliWeexMtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVersion;
        mtopApi.NEED_ECODE = needEcode;
        // The binding's "param" value is wrapped in a one-element array, so a value x is sent as
        // "[x]", and a missing one as "[null]".
        param.add(binding.get("param"));
        requestParams.put("componentParams",JSON.toJSONString(param));
        // A clone of the global parameter map is serialized, not the live map itself.
        requestParams.put("param", JSON.toJSONString((Map<String, String>) GlobalParam.getParams().clone()));
        requestParams.put("isGray", Boolean.toString(Global.isGray()));

        buildRequest(mtopApi, requestParams);
        return mtopApi;
    }


    /**
     * Copies each parameter into the request with put; it does nothing when the map is null or the
     * API name is empty.
     */
    private void buildRequest(AliWeexMtopApi mtopApi, Map<String, String> requestParams) {
        if(requestParams == null || TextUtils.isEmpty(mtopApi.API_NAME)) {
            return;
        }
        Set<String> keys = requestParams.keySet();
        for (String str:keys) {
            mtopApi.put(str, requestParams.get(str));
        }
    }
}
