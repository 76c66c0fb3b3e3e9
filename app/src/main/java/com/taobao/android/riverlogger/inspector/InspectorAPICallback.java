/*
 * Callback that receives one JSON message through its single invoke method.
 */
package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

public interface InspectorAPICallback {
    void invoke(JSONObject message);
}
