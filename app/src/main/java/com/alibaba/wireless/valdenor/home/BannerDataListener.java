/*
 * Receives the banner-list network result for a PlusVipHomeFragment and moves its handling off the
 * callback, onto the TaskExecutor2 pool, by wrapping it in a BannerParseTask; later work reaches
 * the fragment through the public fragment field.
 */
package com.alibaba.wireless.valdenor.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.TaskExecutor2;

public final class BannerDataListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final PlusVipHomeFragment fragment;

    public BannerDataListener(PlusVipHomeFragment plusVipHomeFragment) {
        this.fragment = plusVipHomeFragment;
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        // The result is passed on unchecked, null or failed included, together with this listener
        // so the task can reach the fragment.
        TaskExecutor2.getInstance().execute(new BannerParseTask(this, netResult));
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onProgress(String str, int i, int i2) {
        // Progress is ignored unless the hook takes it; there is no body after the guard.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, i, i2});
        }
    }
}
