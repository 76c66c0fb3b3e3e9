/*
 * Builds a NetRequest from an API parameter object and a response class, then hands it to the
 * NetService looked up from ServiceManager, either blocking for a NetResult or passing the result
 * to a listener.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

public class AliApiProxy {

    /**
     * Calls the API synchronously.
     */
    public NetResult syncApiCall(Object apiParam, Class<?> clazz) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(apiParam, clazz);
        // Returns null when no NetService is registered, so callers must handle null as well as a
        // failed result.
        if (service != null) {
            return service.syncConnect(request);
        }
        return null;
    }

    /**
     * Calls the API asynchronously.
     */
    public void asyncApiCall(Object apiParam, Class<?> clazz, NetDataListener listener) {
        asyncApiCall(apiParam, clazz, listener, null);
    }

    public void asyncApiCall(Object apiParam, Class<?> clazz, NetDataListener listener,
            HashMap<String, String> dt) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(apiParam, clazz);
        // Extra string parameters are set only when a map is given; with no service registered the
        // request is dropped and the listener is never called.
        if (null != dt) {
            request.setApiParams(dt);
        }
        if (service != null) {
            service.asynConnect(request, listener);
        }
    }
}
