/*
 * Static helper that wraps a request object and its response class in a NetRequest and sends it
 * asynchronously through the NetService found in ServiceManager, with results reported to the
 * given listener.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class NetProxy {
    static {
        ReportUtil.addClassCallTime(1428478858);
    }

    public static void asyncApiCall(Object serializable, Class<?> cls, NetDataListener responseListener, HashMap<String, String> hashMap) {
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(serializable, cls);
        // When no NetService is registered the call does nothing, so the listener is never invoked
        // and the caller gets neither a success nor a failure callback.
        if (netService != null) {
            netService.asynConnect(netRequest, responseListener);
        }
    }
}
