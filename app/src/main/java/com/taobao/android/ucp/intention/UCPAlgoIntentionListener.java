/*
 * Turns a JSON string of named intention results into decision-engine events. For each name whose
 * value is a non-empty object, acceptData builds an event from the new data and the data cached
 * under that name by an earlier call. It dispatches the event, then replaces the cache entry and
 * pushes the data to CEP features.
 */
package com.taobao.android.ucp.intention;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cep.CEPManager;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHRIntentionEvent;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class UCPAlgoIntentionListener {
    private static final JSONObject cacheMap = new JSONObject(new ConcurrentHashMap<>());

    public static void acceptData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject dataJson = JSON.parseObject(data);
        if (dataJson == null || dataJson.isEmpty()) {
            return;
        }
        for (String name : dataJson.keySet()) {
            JSONObject intentionData = dataJson.getJSONObject(name);
            if (intentionData == null || intentionData.isEmpty()) {
                continue;
            }
            // Read before the put below, so the event compares against the prior value; it is null
            // the first time a name arrives.
            JSONObject lastData = cacheMap.getJSONObject(name);
            BHRIntentionEvent event = BHRIntentionEvent.eventWithIntentionName(name, intentionData, lastData);
            BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
            cacheMap.put(name, intentionData);
            CEPManager.updateCEPFeatureWithString(name, intentionData);
        }
    }
}
