/*
 * Receives the JSON result of a reply to a message sent with a callback.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSMsgCallback {
    void onResult(JSONObject result);
}
