/*
 * Requests the algorithm configuration: it builds a version "1.0" descriptor without encode or
 * session, wraps it in a POST NetRequest typed as POJOResponse, and passes it to the NetService
 * from ServiceManager.
 */
package com.taobao.opsin.core.api;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class OpSinBusiness {
    /**
     * 获取算法配置
     * @param listener 监听器
     */
    public static void getConfig(NetDataListener listener) {
        MtopApi api = OpSinApiConst.apiDefine(OpSinApiConst.ALGORITHM_CONFIG);

        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        //以Post方式请求
        request.setMethodPost(true);
        // getConfig returns nothing, so results reach the caller only through the listener.
        service.asynConnect(request, listener);
    }

}
