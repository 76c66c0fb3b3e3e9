/*
 * Server message to a plugin: method, JSON params and a reply channel.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSMessage {
    String getMethod();

    JSONObject getParams();

    void reply(JSONObject msg);
}
