/*
 * Posts a data map for a live session and model key to the OPSIN_RESULT API as an asynchronous
 * POST, with the result delivered to the given listener.
 */
package com.alibaba.wireless.livecore.alinn;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

public class OpsinBusiness {

    public static void postOpsinResult(String liveId, String modelKey, Map<String, Object> data, NetDataListener listener) {
        // ecode and session are both false here, unlike the calls in SmartPointBusiness.
        MtopApi apiRequest = AlinnApiConst.apiDefine(AlinnApiConst.OPSIN_RESULT, "1.0", false, false);
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("data", data);
        param.put("modelKey", modelKey);
        // The three values go nested under one "param" key rather than as top-level request
        // parameters.
        apiRequest.put("param", param);
        NetService netService = ServiceManager.get(NetService.class);
        // The response is mapped only to Object, so no typed model is produced.
        NetRequest netRequest = new NetRequest(apiRequest, Object.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener);
    }
}
