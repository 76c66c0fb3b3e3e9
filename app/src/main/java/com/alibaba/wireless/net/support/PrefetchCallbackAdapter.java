/*
 * Receives prefetch notifications from the network SDK. It relays the type string and data map to
 * the prefetch callback stored on the NetRequest, if one is set, and then writes both to a debug
 * log line.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;

import java.util.HashMap;

import logging.AppLog;

import mtopsdk.mtop.intf.MtopPrefetch;

public final class PrefetchCallbackAdapter implements MtopPrefetch.IPrefetchCallback {
    private static transient ISurgeon $surgeonFlag;
    public final NetRequest request;

    public PrefetchCallbackAdapter(NetRequest netRequest) {
        this.request = netRequest;
    }

    @Override // mtopsdk.mtop.intf.MtopPrefetch.IPrefetchCallback
    public final void onPrefetch(String str, HashMap<String, String> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, hashMap});
            return;
        }
        NetRequest netRequest = this.request;
        // The callback is optional on the request; without one, the notification is only logged.
        if (netRequest.getPrefetchCallBack() != null) {
            this.request.getPrefetchCallBack().onPrefetchCallBack(str, hashMap);
        }
        // The log line calls hashMap.toString(), so the SDK's map is expected to be non-null here.
        AppLog.logDebug("NetServiceSupportByMtopSDK", "onPrefetch type = " + str + " data: " + hashMap.toString());
    }
}
