/*
 * Handles the network reply for one recommendation request, built with the repository that owns
 * the cache and the key the request was made for. A missing or failed result records its error
 * code in the tracking buffer. On success it pulls the nested data.data object out of the JSON,
 * stores it in the repository's cached details under the key, and passes a one-entry map to
 * getRecommendations().postValue. Parse failures are logged and tracked, not thrown.
 */
package com.alibaba.wireless.buyerorder.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.order.tracking.TrackingBuffer;
import logging.AppLog;

import org.jetbrains.annotations.Nullable;

public final class RecommendResponseListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final ReplaceRecommendRepo manager;
    /**
     * Key under which the parsed response is cached and published.
     */
    public final String key;

    public RecommendResponseListener(ReplaceRecommendRepo replaceRecommendRepo, String str) {
        this.manager = replaceRecommendRepo;
        this.key = str;
    }

    @Override
    public void onDataArrive(@Nullable NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook supports id "2", it takes the whole reply and none of the branches below
        // run.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        } else if (netResult == null || !netResult.isApiSuccess()) {
            StringBuilder sb = new StringBuilder();
            sb.append("replaceRecommend request fail: ");
            // netResult may be null here, so the message then ends in "null" instead of an error
            // code.
            sb.append(netResult != null ? netResult.errCode : null);
            TrackingBuffer.appendEntry("exceptedError", sb.toString());
        } else {
            try {
                Object data = netResult.getData();
                // A payload that is not a JSONObject is treated like a missing one, so the cast
                // below cannot throw.
                if (!(data instanceof JSONObject)) {
                    data = null;
                }
                JSONObject jSONObject = (JSONObject) data;
                JSONObject responseData;
                // Both levels must be present: a payload {"data":{"data":{...}}} yields the inner
                // object. If either data level is missing, nothing is cached or posted and nothing
                // is reported.
                JSONObject jSONObject2 = (jSONObject == null || (responseData = jSONObject.getJSONObject("data")) == null) ? null : responseData.getJSONObject("data");
                if (jSONObject2 != null) {
                    // The cache entry is written before the post, so it is already present when
                    // the posted map is handled.
                    this.manager.getCachedDetails().put(this.key, jSONObject2);
                    this.manager.getRecommendations().postValue(MapsKt.mapOf(new Pair<>(this.key, jSONObject2)));
                }
            } catch (Exception e) {
                AppLog.errorText("ReplaceRecommendManager", "parse recommend response error: " + e);
                TrackingBuffer.appendEntry("exceptedError", "replaceRecommend parse error: " + e);
            }
        }
    }

    @Override
    public void onProgress(@Nullable String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        // Progress is ignored unless the instrumentation hook takes it.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }
}
