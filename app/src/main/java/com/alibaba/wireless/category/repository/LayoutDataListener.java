/*
 * Passes a JSON reply for a data source request to a CategoryRepository.Callback, unwrapping its
 * inner data object. loadQuantity creates it and it keeps the callback for the single reply.
 */
package com.alibaba.wireless.category.repository;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class LayoutDataListener implements NetDataListener {

    private static transient ISurgeon $surgeonFlag;

    public final CategoryRepository.Callback callback;

    public LayoutDataListener(CategoryRepository.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(String s, int i, int i_1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i_1});
        }
    }

    @Override
    public void onDataArrive(final NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        // Only a successful API result with a payload produces a callback. A failed or empty
        // result calls nothing, not even onFailed. A 304 code is handled like any other, and a
        // reply without a data key yields onSuccess(null).
        if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
            JSONObject data = (JSONObject) netResult.getData();
            if (data != null) {
                if (netResult.getResponseCode() == 304) {
                    callback.onSuccess(data.getJSONObject("data"));
                } else {
                    callback.onSuccess(data.getJSONObject("data"));
                }
            }
        }
    }

}
