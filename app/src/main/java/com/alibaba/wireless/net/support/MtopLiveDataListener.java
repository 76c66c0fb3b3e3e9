/*
 * Bridges the network SDK's callback interface onto an MtopLiveData. Each of the three outcomes is
 * turned into a NetResult by the LiveData's own service and request, then posted as the LiveData's
 * value. Success passes the parsed output object along, while business and system errors pass null
 * for it. Observers therefore tell outcomes apart only from the NetResult contents.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopLiveDataListener implements IRemoteBaseListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The owning LiveData supplies the service, the request and the postValue target for every
     * callback.
     */
    public final MtopLiveData liveData;

    public MtopLiveDataListener(MtopLiveData mtopLiveData) {
        this.liveData = mtopLiveData;
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, new Integer(i), mtopResponse, obj});
            return;
        }
        MtopLiveData mtopLiveData = this.liveData;
        // The output object is null because an error carries no parsed body, so toNetworkResult
        // has only the raw response to work from.
        mtopLiveData.postValue(mtopLiveData.service.toNetworkResult(this.liveData.request, mtopResponse, null));
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
            return;
        }
        MtopLiveData mtopLiveData = this.liveData;
        // Only this path hands toNetworkResult a parsed BaseOutDo alongside the raw response.
        mtopLiveData.postValue(mtopLiveData.service.toNetworkResult(this.liveData.request, mtopResponse, baseOutDo));
    }

    @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
    public final void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(i), mtopResponse, obj});
            return;
        }
        MtopLiveData mtopLiveData = this.liveData;
        // Handled exactly like onError, so system failures reach observers through the same posted
        // value.
        mtopLiveData.postValue(mtopLiveData.service.toNetworkResult(this.liveData.request, mtopResponse, null));
    }
}
