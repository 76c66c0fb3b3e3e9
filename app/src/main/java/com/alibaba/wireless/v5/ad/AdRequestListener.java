/*
 * Hands the result of one AliPublicAd's ad request to the main thread: onDataArrive wraps the
 * result and this listener in an AdResultHandler and posts it on a SafeHandler bound to the main
 * looper. Progress callbacks do nothing beyond the InstrumentAPI dispatch.
 */
package com.alibaba.wireless.v5.ad;

import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.widget.SafeHandler;

public final class AdRequestListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final AliPublicAd ad;

    public final void onProgress(String api, int start, int end) {
        ISurgeon surgeon = $surgeonFlag;
        // Progress has no behaviour beyond this dispatch.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, api, start, end});
        }
    }

    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        new SafeHandler(Looper.getMainLooper()).post(new AdResultHandler(this, netResult));
    }

    public AdRequestListener(AliPublicAd aliPublicAd) {
        this.ad = aliPublicAd;
    }
}
