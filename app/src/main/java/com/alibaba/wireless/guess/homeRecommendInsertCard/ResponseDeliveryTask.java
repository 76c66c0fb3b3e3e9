/*
 * Runs on the main thread after ResponseListener posts it. It hands the result array to the
 * originating request's callback, together with a flag that marks the dynamic_insert_intention
 * scene.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

public final class ResponseDeliveryTask implements Runnable {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public final JSONObject data;
    public final ResponseListener listener;


    public ResponseDeliveryTask(ResponseListener listener, JSONObject data) {
        this.listener = listener;
        this.data = data;
    }


    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // The result array is non-null here because ResponseListener only posts this task
            // after checking it.
            this.listener.request.callBack.recommendInsertCard(this.data.getJSONArray("result"), TextUtils.equals(this.listener.scene, "dynamic_insert_intention"));
            // Non-empty intent-scene results are also reported as a recommendInsertIntentCard
            // custom event, with the array as a string.
            if (TextUtils.equals(this.listener.scene, "dynamic_insert_intention") && this.data.getJSONArray("result").size() > 0) {
                UTLog.customEvent("recommendInsertIntentCard", "data", this.data.getJSONArray("result").toString());
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
