/*
 * Filters the network reply for an insert-card request. When the reply is usable, it posts a
 * ResponseDeliveryTask to the main handler so the callback runs on the UI thread. It keeps the
 * request, whose callBack the task calls, and the scene, which decides the intent flag.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public final class ResponseListener implements NetDataListener {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public final HomeRecommendInsertRequest request;
    public final String scene;

    public ResponseListener(HomeRecommendInsertRequest request, String scene) {
        this.request = request;
        this.scene = scene;
    }


    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // All four checks must pass: non-null data, transport success, API success and the
            // expected response type. Any failure drops the reply with no callback.
            if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess() && (netResult.getData() instanceof HomeRecommendInsertResponse)) {
                JSONObject data = ((HomeRecommendInsertResponse) netResult.getData()).getData();
                // A reply without a result array is also dropped, which lets ResponseDeliveryTask
                // read the array without a null check.
                if (data.getJSONArray("result") != null) {
                    Handler_.getMainHandler().post(new ResponseDeliveryTask(this, data));
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        }
    }

    /**
     * Progress updates are ignored unless the dispatch handler takes them.
     */
    @Override
    public final void onProgress(String key, int value, int total) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, key, Integer.valueOf(value), Integer.valueOf(total)});
        }
    }
}
