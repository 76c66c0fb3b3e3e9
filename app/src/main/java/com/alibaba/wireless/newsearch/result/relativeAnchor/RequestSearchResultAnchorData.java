/*
 * Builds one MtopApi request for the widget service component named in "cid" and sends it
 * asynchronously through NetService. The keyword, page index, page size, request type and device
 * utdid go into a nested "params" map, and the reply reaches only the listener passed in.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTUtdid;

import java.util.HashMap;
import java.util.Map;

public class RequestSearchResultAnchorData {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns nothing; results come only through listener. When InstrumentAPI supports id "1" on
     * $surgeonFlag, the arguments (ints boxed) go to surgeon$dispatch and no request is built.
     */
    protected static void sendAnchorDataRequest(String keywords,int pageIndex,int pageSize,String requestType,NetDataListener listener){
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{keywords,new Integer(pageIndex),new Integer(pageSize),requestType,listener});
            return;
        }
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid","liveFeedsSearchStreamer:liveFeedsSearchStreamer");
        mtopApi.put("methodName","execute");

        // pageIndex and pageSize are stored in this map as boxed Integers, not as strings.
        Map<String,Object> param = new HashMap<>();
        param.put("utdid", UTUtdid.instance(AppUtil.getApplication()).getValue());
        param.put("keywords",keywords);
        param.put("pageIndex",pageIndex);
        param.put("pageSize",pageSize);
        param.put("requestType",requestType);
        mtopApi.put("params",param);
        // The reply is parsed as POJOResponse, which is why the show-more listener first checks
        // result.data for that type.
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest,listener);
    }
}
