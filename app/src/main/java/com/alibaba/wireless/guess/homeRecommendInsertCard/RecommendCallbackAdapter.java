/*
 * Adapts the request's two-argument reply callback to GuessInsertCardHelper's single-card callback
 * by picking the first element of the result array.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RecommendCallbackAdapter implements HomeRecommendInsertRequest.CallBack {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final GuessInsertCardHelper.CallBack callback;


    public RecommendCallbackAdapter(GuessInsertCardHelper.CallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public final void recommendInsertCard(JSONArray result, boolean isNewCard) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // Intent-scene replies and null or empty arrays are dropped. For example, a three-card
            // result from the dynamic_insert scene forwards only element 0.
            if (!isNewCard && result != null && result.size() > 0) {
                JSONObject card = result.getJSONObject(0);
                this.callback.recommendInsertCard(card);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this, result, Boolean.valueOf(isNewCard)});
    }
}
