/*
 * Receives a broadcast with a model's result and, when it succeeded and its output map has a
 * non-empty score and offerId, posts them with the model name as a DaiResultEvent on the default
 * EventBus.
 */
package com.alibaba.wireless.guess.dai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.guess.event.DaiResultEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DaiResultReceiver extends BroadcastReceiver {

    private static final String TAG = "DaiResultReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result extra defaults to false, so the output is ignored.
        Boolean result = intent.getBooleanExtra("com.tmall.android.dai.intent.extra.RESULT", false);
        String modelName = intent.getStringExtra("com.tmall.android.dai.intent.extra.MODEL_NAME");

        HashMap hashMap = (HashMap) intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");
        if (hashMap != null && result) {
            // Concatenation turns a missing score into the text "null", so only an empty-string
            // score fails the check below.
            String score = "" + hashMap.get("score");
            String id = (String) hashMap.get("offerId");
            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(id)) {
                EventBus.getDefault().post(new DaiResultEvent(modelName, id, score));
            }
        }
    }
}
