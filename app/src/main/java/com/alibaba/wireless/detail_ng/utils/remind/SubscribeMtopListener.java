/*
 * Handles a subscription response for a SpikeBO and posts the outcome to bo.handler. Three cases
 * report onFail with 1000 straight away: a null result, a failed result, and a result with no
 * data. Otherwise it reads the "result" entry of the MtopResponseData map. When that is a
 * JSONObject with both "success" and "subscribe" true, it sets bo.busy to true and posts onDone;
 * every other shape posts onFail with 1000.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;


public final class SubscribeMtopListener implements NetDataListener {
    public final SpikeBO bo;
    public final SpikeBO.ResonseCallback callback;

    public SubscribeMtopListener(SpikeBO bo, SpikeBO.ResonseCallback callback) {
        this.bo = bo;
        this.callback = callback;
    }

    @Override
    public final void onDataArrive(NetResult result) {
        // A null callback returns before bo.busy is changed.
        if (callback == null) {
            return;
        }
        if (result == null) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, 1000);
                }
            });
            return;
        }
        // A result that is not a success, or has no data, also reports code 1000.
        if (!result.isSuccess() || result.getData() == null) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, 1000);
                }
            });
            return;
        }
        // The early return above already guarantees both of these checks, so control always
        // reaches the JSON parsing here.
        if (result.isSuccess()) {
            if (result.getData() != null) {
                // result.data must be an MtopResponseData, or the cast throws ClassCastException.
                Object r = ((MtopResponseData) result.data).getData().get("result");
                if (r instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) r;
                    // If either flag is false onFail is posted with code 1000.
                    if (jsonObject.getBoolean("success") && jsonObject.getBoolean("subscribe")) {
                        // busy becomes true only when the subscription is confirmed; the failure
                        // branches leave it unchanged.
                        bo.busy = true;
                        bo.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDone(bo);
                            }
                        });
                    } else {
                        bo.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(bo, 1000);
                            }
                        });
                    }
                } else {
                    // A missing "result" key also ends here, because instanceof is false for null.
                    bo.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(bo, 1000);
                        }
                    });
                }
            }
        }
    }

    /**
     * Progress updates are ignored; only onDataArrive produces a callback.
     */
    @Override
    public final void onProgress(String key, int progress, int max) {

    }
}
