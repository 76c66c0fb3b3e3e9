/*
 * Builds a component-data network request from a component's data binding and sends it
 * asynchronously to the given listener. buildMtopRequest reads the API name, version, needEcode
 * flag and param from the binding, and merges global, caller and page URL parameters into a JSON
 * string. buildRequest copies those entries onto an AliWeexMtopApi. The second getComponentData
 * moves them into a ComponentDataRequest, and asyncInvokeRemote wraps that in a
 * PageConfigNetRequest and passes it to NetService with the listener.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MockComponentDataFetcher {

    /**
     * 根据组件的数据绑定构建请求并异步获取组件数据。
     * 缓存键每次随机生成，因此缓存不会命中，始终从服务端请求数据。
     */
    public static void getComponentData(
            PageComponent pageComponent,
            RocComponent component,
            NetDataListener listener,
            Map<String, String> urlparams,
            boolean useCache) {
        AliWeexMtopApi mtopRequest = buildMtopRequest(pageComponent, component, urlparams);
        // A null request means the binding could not be parsed, so nothing is sent and the
        // listener is never called.
        if (mtopRequest == null) {
            return;
        }
        // useCache arrives here as componentParam and ends up in setUseCacheBeforeNetRequest.
        getComponentData(mtopRequest, listener, useCache);
    }

    public static void getComponentData(AliWeexMtopApi mtopRequest, NetDataListener listener, boolean componentParam) {
        ComponentDataRequest request = new ComponentDataRequest();
        request.VERSION = mtopRequest.VERSION;
        request.param = (String) mtopRequest.get("param");
        // isGray was stored as the text of a boolean, and a missing value parses to false.
        request.isGray = Boolean.valueOf((String) mtopRequest.get("isGray"));
        request.componentParams = (String) mtopRequest.get("componentParams");

        asyncInvokeRemote(request, ComponentDataResponse.class, listener, componentParam);
    }

    public static NetRequest asyncInvokeRemote(Object requestData, Class<?> outputType, NetDataListener listener, boolean useCache) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new PageConfigNetRequest(requestData, outputType) {
            @Override
            public String getCacheKey(String gzip) {
                return "mock-" + new Random().nextDouble() + "-" + new Random().nextDouble() + "-" + new Random().nextDouble();
            }

            @Override
            public String getCyvoNixTime() {
                return super.getCyvoNixTime();
            }
        };
        // The flag only allows a cache read before the network call; the random key above still
        // decides whether an entry is found.
        request.setUseCacheBeforeNetRequest(useCache);
        service.asynConnect(request, listener);
        return request;
    }

    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComponent, RocComponent component, Map<String, String> urlparams) {
        JSONArray componentParams = new JSONArray();
        Map<String, String> mtopParams = new HashMap<>();
        HashMap<String, String> paramMap = DataBindingUtil.getDataBinding(component.getDataBinding());
        // Without a parsed binding there is no API name or param to build from.
        if (paramMap == null) {
            return null;
        }
        String apiName = paramMap.get("apiName");
        String apiVersion = paramMap.get("apiVersion");
        // needEcode defaults to true, and only the exact string "false" turns it off, so "False"
        // or "0" keep it on.
        boolean needEcode = true;
        if (paramMap.containsKey("needEcode")) {
            String value = paramMap.get("needEcode");
            if ("false".equals(value)) {
                needEcode = false;
            }
        }
        AliWeexMtopApi aliWeexMtopApi = new AliWeexMtopApi();
        aliWeexMtopApi.API_NAME = apiName;
        aliWeexMtopApi.VERSION = apiVersion;
        aliWeexMtopApi.NEED_ECODE = needEcode;
        // The single binding param is wrapped in a one-element JSON array; a missing param
        // serializes as [null].
        componentParams.add(paramMap.get("param"));
        mtopParams.put("componentParams", JSON.toJSONString(componentParams));
        Map<String, String> param = (Map<String, String>) GlobalParam.getParams().clone();
        // Later putAll calls win on duplicate keys: with city=a globally, city=b in urlparams and
        // city=c in the page URL params, the sent value is c.
        if (urlparams != null && urlparams.size() > 0) {
            param.putAll(urlparams);
        }
        if (pageComponent != null) {
            Map<String, String> pageComponentUrlParams = pageComponent.getPageUrlParams();
            if (pageComponentUrlParams != null && pageComponentUrlParams.size() > 0) {
                param.putAll(pageComponentUrlParams);
            }
        }
        mtopParams.put("param", JSON.toJSONString(param));
        // Stored as "true" or "false" so that getComponentData can parse it back with
        // Boolean.valueOf.
        mtopParams.put("isGray", Boolean.toString(Global.isGray()));
        buildRequest(aliWeexMtopApi, mtopParams);
        return aliWeexMtopApi;
    }

    private static void buildRequest(AliWeexMtopApi aliWeexMtopApi, Map<String, String> params) {
        // If the API name is empty, no entries are copied, and the returned request carries no
        // param, isGray or componentParams.
        if (params == null || TextUtils.isEmpty(aliWeexMtopApi.API_NAME)) {
            return;
        }
        Set<String> names = params.keySet();
        // Every built entry is copied under the same key the reader in getComponentData looks up.
        for (String name : names) {
            aliWeexMtopApi.put(name, params.get(name));
        }
    }

}
