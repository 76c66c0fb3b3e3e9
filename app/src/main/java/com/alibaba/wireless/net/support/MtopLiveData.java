/*
 * LiveData that issues its request lazily, once. The first time it gains an active observer, it
 * builds a business object through NetServiceSupportByMtopSDK, attaches an MtopLiveDataListener
 * that points back at itself, and starts the request typed by the request's output class. That
 * listener later posts the converted NetResult into this LiveData.
 */
package com.alibaba.wireless.net.support;

import androidx.lifecycle.LiveData;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MtopLiveData extends LiveData<NetResult> {
    private static transient ISurgeon $surgeonFlag;
    public final NetRequest request;
    /**
     * onActive runs again each time observers go from none to some; compareAndSet lets only the
     * first flip from false to true start the request.
     */
    public final AtomicBoolean requestStarted = new AtomicBoolean(false);
    public final NetServiceSupportByMtopSDK service;

    public MtopLiveData(NetServiceSupportByMtopSDK netServiceSupportByMtopSDK, NetRequest netRequest) {
        this.service = netServiceSupportByMtopSDK;
        this.request = netRequest;
    }

    @Override // androidx.lifecycle.LiveData
    public final void onActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onActive();
        if (this.requestStarted.compareAndSet(false, true)) {
            this.service.createMtopBusiness(this.request, false).registerListener(new MtopLiveDataListener(this)).startRequest(this.request.getOutputClass());
        }
    }

    // made public so the request listener can publish results
    @Override // androidx.lifecycle.LiveData
    public void postValue(NetResult value) {
        // The network callback may call this off the main thread; LiveData delivers on the main
        // thread, and if several posts land before delivery runs, only the last value is seen.
        super.postValue(value);
    }
}
