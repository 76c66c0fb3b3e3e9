/*
 * Turns a component's dataBinding description into an MTOP request and sends it through
 * DataFetcher. buildMtopRequest reads apiName, apiVersion, needEcode and param from the parsed
 * map. It then posts componentParams, the merged URL parameters as "param", and isGray. When the
 * description cannot be parsed into a map, no request is built and nothing is sent.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;

public class ComponentDataFetcher extends DataFetcher {

    public static void getComponentData(PageComponent pageComp, String dataBinding, NetDataListener listener,
                                        Map<String, String> pageParams, boolean isLogin) {
        // A null request returns silently, so the listener is never called.
        AliWeexMtopApi request = buildMtopRequest(pageComp, dataBinding, pageParams);
        if (request == null) {
            return;
        }
        getComponentData(request, listener, isLogin);
    }

    public static void getComponentData(PageComponent pageComp, RocComponent component,
                                        NetDataListener listener, Map<String, String> pageParams, boolean isLogin) {
        AliWeexMtopApi request = buildMtopRequest(pageComp, component, pageParams);
        if (request == null) {
            return;
        }
        getComponentData(request, listener, isLogin);
    }

    /**
     * @param component     当前Component对象
     * @param pageUrlParams 通过页面JSON传进来的URL参数
     */
    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComp, RocComponent component, Map<String, String> pageUrlParams) {
        String dataBinding = component.getDataBinding();
        return buildMtopRequest(pageComp, dataBinding, pageUrlParams);
    }

    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComp, String dataBinding, Map<String, String> pageUrlParams) {
        HashMap<String, Object> map = DataBindingUtil.getDataBinding(dataBinding);
        JSONArray dataArray = new JSONArray();
        Map<String, String> params = new HashMap<String, String>();

        if (map != null) {
            String methodName = (String) map.get("apiName");
            String version = (String) map.get("apiVersion");
            boolean v = true;

            // Only the string "false" turns ecode off; a missing key, or a Boolean false, leaves
            // it on.
            if (map.containsKey("needEcode")) {
                if ("false".equals(map.get("needEcode"))) {
                    v = false;
                }
            }

            AliWeexMtopApi request = new AliWeexMtopApi();
            request.API_NAME = methodName;
            request.VERSION = version;
            request.NEED_ECODE = v;

            Object param = map.get("param");
            if (param != null) {
                // Page URL params are written into the param object and overwrite keys of the same
                // name; a param that is not a JSONObject is sent unchanged.
                if (param instanceof JSONObject) {
                    JSONObject json = (JSONObject) param;
                    if (pageUrlParams != null && pageUrlParams.size() > 0) {
                        for (String k : pageUrlParams.keySet()) {
                            json.put(k, pageUrlParams.get(k));
                        }
                    }
                }
            }
            // The param is sent as a one-element array; a missing param gives [null].
            dataArray.add(map.get("param"));

            params.put("componentParams", JSON.toJSONString(dataArray));
            // Global params are cloned so the merge does not change them. Later putAll calls win,
            // so the order of precedence is globals, then the passed URL params, then the page
            // component's own URL params.
            Map<String, String> cloneUrlParams = (Map<String, String>) GlobalParam.getParams().clone();
            if (pageUrlParams != null && pageUrlParams.size() > 0) {
                cloneUrlParams.putAll(pageUrlParams);
            }
            if (pageComp != null) {
                Map<String, String> _pageUrlParams = pageComp.getPageUrlParams();
                if (_pageUrlParams != null && _pageUrlParams.size() > 0) {
                    cloneUrlParams.putAll(_pageUrlParams);
                }
            }

            params.put("param", JSON.toJSONString(cloneUrlParams));
            params.put("isGray", Boolean.toString(Global.isGray()));

            buildRequest(request, params);
            return request;
        }
        return null;
    }

    private static void buildRequest(AliWeexMtopApi request, Map<String, String> postParams) {
        // Without an API_NAME, the request is returned with none of these post params set.
        if (postParams != null && !TextUtils.isEmpty(request.API_NAME)) {
            for (String key : postParams.keySet()) {
                request.put(key, postParams.get(key));
            }
        }
    }
}
