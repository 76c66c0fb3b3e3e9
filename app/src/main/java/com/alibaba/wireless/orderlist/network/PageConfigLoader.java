/*
 * Builds a session-bound MTOP call to the homepage entrance API, tagged with a PageService service
 * name and empty JSON params, and sends it asynchronously through the located NetService.
 * PageLoadListener receives the response and passes it to the caller's callback.
 */
package com.alibaba.wireless.orderlist.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import service.ServiceLocator;

import java.util.HashMap;

public final class PageConfigLoader {
    public void load(RequestCallback callback) {
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        mtopApi.API_NAME = "mtop.alibaba.cbu.faas.tpp.homepage.entrance";

        HashMap<String, String> extHashMap = new HashMap<>(1);
        extHashMap.put("serviceName", "PageService");
        mtopApi.putAll(extHashMap);

        mtopApi.putAll(new HashMap<String, String>(){{
            put("params", "{}");
        }});

        NetRequest request = new NetRequest(mtopApi, JSONObject.class);
        // The listener gets the same MtopApi so that it can report failures against this request.
        netService.asynConnect(request, new PageLoadListener(callback, mtopApi), true);
    }
}
