/*
 * Adapts a network response to a RequestCallback: a successful API result whose data is a
 * JSONObject is handed to onSuccess. A null result, a failed API result and data of any other type
 * are dropped silently, so this listener never calls onError.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.orderlist.network.RequestCallback;

public final class CouponRequestListener implements NetDataListener {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives successful JSON payloads only; it must be non-null by the time such a payload
     * arrives.
     */
    public final RequestCallback callback;
    @Override
    public final void onDataArrive(NetResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        if (result == null) {
            return;
        }
        if (result.isApiSuccess()) {
            Object o = result.data;
            // Data that is not a JSONObject, such as a plain string, reaches no callback.
            if (o != null && o instanceof JSONObject) {
                callback.onSuccess((JSONObject) o);
            }
        }
    }

    public CouponRequestListener(RequestCallback callback) {
        this.callback=callback;
    }

    @Override
    public final void onProgress(String type, final int what, int extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type, what, extra});
        }
    }
}
