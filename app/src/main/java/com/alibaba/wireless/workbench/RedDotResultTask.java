/*
 * Parses the red-dot response and, when the server reports a red dot, posts a ShowMyaliNotifyTask
 * to the main thread. The body must be a JSON string whose top-level "data" object carries a
 * boolean "queryRes".
 */
package com.alibaba.wireless.workbench;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public final class RedDotResultTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final NetResult netResult;

    public RedDotResultTask(NetResult netResult) {
        this.netResult = netResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        boolean hasRedDot = false;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NetResult netResult = this.netResult;
        // A null result or a failed API call ends the task with nothing shown.
        if (netResult != null && netResult.isApiSuccess()) {
            String data = (String) this.netResult.data;
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObject = JSON.parseObject(data).getJSONObject("data");
                // A response with no "data" object means no red dot.
                if (dataObject == null) {
                    return;
                }
                // Example: {"data":{"queryRes":true}} sets hasRedDot. A "queryRes" of false, or no
                // "queryRes" key, leaves it false.
                if (dataObject.containsKey("queryRes") && dataObject.getBoolean("queryRes").booleanValue()) {
                    hasRedDot = true;
                }
                if (hasRedDot) {
                    // The notify change is posted to the main handler, so the UI update runs on
                    // the main thread rather than where this task runs.
                    Handler_.getMainHandler().post(new ShowMyaliNotifyTask());
                }
            }
        }
    }
}
