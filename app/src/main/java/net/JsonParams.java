package net;

import android.util.Log;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

/**
 * Sends an mtop request: the request object and the class its response is parsed into go through
 * the given net service, which answers the listener asynchronously.
 */
public final class JsonParams {
    private JsonParams() {
    }

    /** Without a net service nothing is sent and the failure is logged; listener may be null. */
    public static void sendRequest(Object request, Class<?> responseClass, NetService netService, NetDataListener listener) {
        if (netService == null) {
            Log.e("JsonParams", "no NetService, request not sent: " + request);
            return;
        }
        netService.asynConnect(new NetRequest(request, responseClass), listener);
    }
}
