/*
 * A Runnable that sends the stored ids to ForwardApi.deleteOffers and turns the first string of
 * the reply into exactly one onSuccess or onFaild on the stored callback. The constructor takes a
 * MainThreadCallback, so those results reach the callback through the shared handler and not on
 * the thread that runs this task.
 */
package com.alibaba.wireless.offersupply.main.activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import offer.forward.ForwardApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行取消转发的任务
 */
public final class DeleteForwardTask implements Runnable {
    /**
     * Hook read at the start of the method; when InstrumentAPI.support accepts it for the key, the
     * call is forwarded to it and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final List ids;
    public final ForwardModel.OnFollowCallback callback;

    public DeleteForwardTask(ArrayList list, MainThreadCallback mainThreadCallback) {
        this.ids = list;
        this.callback = mainThreadCallback;
    }

    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            String[] offers = ForwardApi.newInstance().deleteOffers(ids).getRet();
            // An empty or null result array is reported as a failure with an empty message.
            if (offers != null && offers.length > 0) {
                String ret1 = offers[0];
                // Status and message are split on "::". For example, "success::ok" matches
                // regardless of case; "ERR::not found" reports "not found"; a bare "ERR" reports
                // "ERR" itself.
                String[] results = ret1.split("::");
                if ("success".equalsIgnoreCase(results[0])) {
                    callback.onSuccess();
                } else {
                    callback.onFaild(results.length > 1 ? results[1] : ret1);
                }
            } else {
                callback.onFaild("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown by the request or parsing ends here. A null message becomes the
            // text "null" through the concatenation.
            callback.onFaild(e.getMessage() + "");
        }
    }
}
