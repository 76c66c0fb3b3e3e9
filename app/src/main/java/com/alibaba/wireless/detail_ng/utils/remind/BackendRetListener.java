/*
 * Turns a network result for a SpikeBO into a call on its SpikeBO.ResonseCallback, posted through
 * bo.handler. Success needs four things: a successful result with data, a "result" entry that is a
 * JSONObject, that object's "success" set to true, and a nested "backendRet" object whose own
 * "success" is true. In that case bo.busy becomes true and onDone is posted. A null result, a
 * failed result, a non-object "result" or a false flag each post onFail with 1000.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;


public final class BackendRetListener implements NetDataListener {
    public final SpikeBO bo;
    public final SpikeBO.ResonseCallback callback;

    public BackendRetListener(SpikeBO bo, SpikeBO.ResonseCallback callback) {
        this.bo = bo;
        this.callback = callback;
    }

    @Override
    public final void onDataArrive(NetResult result) {
        // With no callback the listener returns before touching bo, so bo.busy keeps its earlier
        // value.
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
        // A failed result reports 1000 on bo.handler; one with no data gives no callback.
        if (result.isSuccess()) {
            if (result.getData() != null) {
                // result.data must be an MtopResponseData, or the cast throws ClassCastException;
                // the "result" key is read from its data map.
                Object r = ((MtopResponseData) result.data).getData().get("result");
                if (r instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) r;
                    JSONObject data = jsonObject.getJSONObject("backendRet");
                    // If any check here fails, onFail is called with 1000.
                    if (jsonObject.getBoolean("success") && data != null && data.getBoolean("success")) {
                        // busy is set on the delivering thread before the Runnable is queued, so
                        // onDone already sees it as true.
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
                    // A missing "result" key also lands here, since instanceof is false for null.
                    bo.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(bo, 1000);
                        }
                    });
                }
            }
        } else {
            // The isSuccess() check comes first, so a failed result never has its data inspected.
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, 1000);
                }
            });
        }
    }

    /**
     * Progress updates are ignored; only the final onDataArrive produces a callback.
     */
    @Override
    public final void onProgress(String key, int progress, int max) {

    }
}
