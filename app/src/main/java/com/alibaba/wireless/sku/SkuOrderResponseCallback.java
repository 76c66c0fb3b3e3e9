/*
 * Serves as the response callback for order placement. When no patch is installed for id "1" or
 * "2", onDone and onFail return at once, so the outcome of an order has no effect here.
 */
package com.alibaba.wireless.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.SessionBO;

public final class SkuOrderResponseCallback implements SessionBO.ResponseCallback {
    private static transient ISurgeon $surgeonFlag;

    public final void onDone(SessionBO sessionBO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, sessionBO});
        }
    }

    /**
     * errorCode is boxed with Integer.valueOf because the dispatch takes its arguments as an
     * Object array.
     */
    public final void onFail(SessionBO sessionBO, int errorCode, String errorMessage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, sessionBO, Integer.valueOf(errorCode), errorMessage});
        }
    }
}
