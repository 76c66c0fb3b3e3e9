/*
 * Builds a network request from the input map through the handler and sends it asynchronously; on
 * a successful response with data it stores the result through handler.attachCache, reporting
 * success or failure with the scene name.
 */
package com.alibaba.wireless.jarvan4.cache.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.jarvan4.cache.utils.CacheReportHelper;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

public class RequestInterceptor extends AbstractInterceptor {
    @Override
    public AbstractInterceptor doIntercept(Map<String, Object> jsonObject) {
        //createRequest
        NetRequest request = handler.createNetRequest(jsonObject);

        // A null request skips the network call but still lets later links run.
        if (request != null)
            processRequest(request);

        // Later links run right away, before the asynchronous response arrives.
        return super.doIntercept(jsonObject);
    }

    @Override
    public void processRequest(final NetRequest request) {
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String buziCode, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Casting to MtopResponseData relies on the request having been built with that
                // response class.
                if (netResult.isApiSuccess() && netResult.data != null) {
                    HashMap data = ((MtopResponseData) netResult.data).getData();
                    // A successful response with null inner data sends no event and caches
                    // nothing.
                    if (data != null) {
                        Map<String, String> mParam = new HashMap<>();
                        mParam.put("scene", scene);
                        CacheReportHelper.commitEvent("scene_cache_mtop_success", mParam);
                        JSONObject res = new JSONObject(data);
                        handler.attachCache(res, request.getRequestDO());
                    }
                } else {
                    // Either an API failure or a null payload counts as failure.
                    Map<String, String> mParam = new HashMap<>();
                    mParam.put("scene", scene);
                    CacheReportHelper.commitEvent("scene_cache_mtop_fail", mParam);
                }
            }
        });
    }
}
