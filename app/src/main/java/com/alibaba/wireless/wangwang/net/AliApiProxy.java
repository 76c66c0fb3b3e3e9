/*
 * Sends a request asynchronously through the NetService found by ServiceLocator. It wraps the
 * request object and the expected result class in a NetRequest and hands the listener to
 * asynConnect. The three-argument form passes null parameters to the four-argument form, so both
 * forms end on the same path.
 */
package com.alibaba.wireless.wangwang.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

import service.ServiceLocator;

public class AliApiProxy {

    private transient static ISurgeon $surgeonFlag;

    public void asyncApiCall(Object apiMo, Class<?> cls, final NetDataListener listener) {
        if 
       (InstrumentAPI.support($surgeonFlag, "1")) {$surgeonFlag.surgeon$dispatch("1",new Object[]{this,apiMo,cls,listener});return;}
        asyncApiCall(apiMo, cls, listener, null);
    }

    public void asyncApiCall(Object apiMo, Class<?> cls, final NetDataListener listener, HashMap<String, String> apiParams) {
        if 
       (InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,apiMo,cls,listener,apiParams});return;}
        NetService netService = ServiceLocator.get(NetService.class);
        NetRequest request = new NetRequest(apiMo, cls);
        // Extra API parameters are attached only when a map is given; with a null map,
        // setApiParams is never called.
        if (apiParams != null) {
            request.setApiParams(apiParams);
        }
        netService.asynConnect(request, listener);
    }

}
