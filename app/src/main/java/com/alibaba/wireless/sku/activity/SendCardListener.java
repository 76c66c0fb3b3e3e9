/*
 * Network callback for the send-card request: a result is either handed to a registered patch or
 * checked for success and non-null data, and progress events do nothing unless a patch takes them.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class SendCardListener implements NetDataListener {
    /**
     * Read at the start of each callback and passed to InstrumentAPI.support; when that reports
     * the callback's key, the call goes to this hook with the receiver and arguments, and the
     * local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        } else if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
            // The response is not used further
            MtopResponseData data = (MtopResponseData) netResult.getData();
        }
    }

    @Override
    public final void onProgress(String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, i, i2});
        }
    }
}
