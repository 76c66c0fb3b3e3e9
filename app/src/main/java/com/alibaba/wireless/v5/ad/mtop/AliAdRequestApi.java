/*
 * Sends the ad request asynchronously: the params string goes into a GetAdvRequest, and
 * AliApiProxy delivers the reply, typed as GetAdvResponse, to the caller's listener.
 */
package com.alibaba.wireless.v5.ad.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class AliAdRequestApi {
    private static transient ISurgeon $surgeonFlag;

    public static void request(String params, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // If the surgeon flag supports id "1", its dispatch replaces the whole body and no request
        // is built.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{params, listener});
            return;
        }
        GetAdvRequest request = new GetAdvRequest();
        request.setParams(params);
        new AliApiProxy().asyncApiCall(request, GetAdvResponse.class, listener);
    }
}
