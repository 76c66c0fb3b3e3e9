/*
 * Adapts the network SDK's callback interface to a NetDataListener. Success, business error and
 * system error are each converted by the owning NetServiceSupportByMtopSDK into a NetResult and
 * delivered through onDataArrive. Only onSuccess passes the parsed output object; the two error
 * paths pass null. Unlike MtopLiveDataListener, results go straight to the caller's listener
 * rather than through a LiveData.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopResultListener implements IRemoteBaseListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Receives every converted result; the callbacks call it without a null check, so it has to be
     * non-null from construction onward.
     */
    public final NetDataListener listener;
    public final NetRequest request;
    /**
     * Performs the response-to-NetResult conversion for all three callbacks.
     */
    public final NetServiceSupportByMtopSDK sdk;

    public MtopResultListener(NetDataListener netDataListener, NetRequest netRequest, NetServiceSupportByMtopSDK netServiceSupportByMtopSDK) {
        this.sdk = netServiceSupportByMtopSDK;
        this.request = netRequest;
        this.listener = netDataListener;
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, new Integer(i), mtopResponse, obj});
            return;
        }
        // Outside the dispatch path the int argument and the trailing object are not used; only
        // the request and response reach the converter.
        NetResult networkResult = this.sdk.toNetworkResult(this.request, mtopResponse, null);
        this.listener.onDataArrive(networkResult);
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
            return;
        }
        NetResult networkResult = this.sdk.toNetworkResult(this.request, mtopResponse, baseOutDo);
        this.listener.onDataArrive(networkResult);
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(i), mtopResponse, obj});
            return;
        }
        // Same handling as onError, so the listener cannot tell a system error from a business
        // error except through the NetResult contents.
        NetResult networkResult = this.sdk.toNetworkResult(this.request, mtopResponse, null);
        this.listener.onDataArrive(networkResult);
    }
}
