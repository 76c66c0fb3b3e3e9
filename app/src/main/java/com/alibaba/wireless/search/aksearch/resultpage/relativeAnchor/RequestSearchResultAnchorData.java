/*
 * Sends one asynchronous MTOP call to the widget service, asking the component named by "cid" to
 * run "execute" with the search keyword, page index, page size and request type, and hands the
 * reply to the caller's listener; no state is kept between calls.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTUtdid;

import java.util.HashMap;

public class RequestSearchResultAnchorData {
    /**
     * Session and ecode are both switched off for this call. The search arguments go in a nested
     * map under "params", beside the component id and method name. The reply reaches
     * netDataListener as a POJOResponse.
     */
    protected static void sendAnchorDataRequest(String keywords,int pageIndex,int pageSize,String requestType, NetDataListener netDataListener) {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtop = new MtopApi();
        mtop.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtop.VERSION = "1.0";
        mtop.NEED_SESSION = false;
        mtop.NEED_ECODE = false;
        mtop.put("cid","liveFeedsSearchStreamer:liveFeedsSearchStreamer");
        mtop.put("methodName","execute");
        HashMap<String, Object> map = new HashMap<>();
        // The device identifier is read from the application context on every call, so each
        // request carries it.
        map.put("utdid", UTUtdid.instance(AppUtil.getApplication()).getValue());
        map.put("keywords",keywords);
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("requestType",requestType);
        mtop.put("params",map);
        NetRequest netRequest = new NetRequest(mtop, POJOResponse.class);
        netService.asynConnect(netRequest,netDataListener);
    }
}
