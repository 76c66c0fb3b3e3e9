/*
 * Receives the asynchronous page config result. A successful call whose data is a JSONObject goes
 * to the callback. Any other non-null outcome is reported to MtopTracker against the request's
 * MtopApi instead, so the callback never hears of failures.
 */
package com.alibaba.wireless.orderlist.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import app.cart3.MtopTracker;

public final class PageLoadListener implements NetDataListener {
    public final RequestCallback callback;
    public final MtopApi mtopApi;

    public PageLoadListener(RequestCallback callback, MtopApi api) {
        this.callback = callback;
        this.mtopApi = api;
    }

    @Override
    public void onDataArrive(NetResult result) {
        // A null result is dropped with no callback and no tracking.
        if (result == null) {
            return;
        }

        // Set once the call succeeded with non-null data. This way, non-JSON data is tracked once
        // with its string form and not again by trackResult.
        boolean handled = false;
        if (result.isApiSuccess()) {
            Object data = result.data;
            if (data != null) {
                handled = true;
                if (data instanceof JSONObject) {
                    callback.onSuccess(((JSONObject) data));
                } else {
                    MtopTracker.trackMtopResult(mtopApi, result, String.valueOf(data));
                }
            }
        }

        // failed call or empty data
        if (!handled) {
            MtopTracker.trackResult(mtopApi, result);
        }
    }

    @Override
    public void onProgress(String desc, int size, int total) {

    }
}
