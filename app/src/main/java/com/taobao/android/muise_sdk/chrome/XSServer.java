/*
 * Outgoing channel a plugin uses to reach the debug server, with plain, sticky and reply-awaiting
 * sends.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

@SuppressWarnings("unused")
public interface XSServer {
    boolean isConnected();

    void sendMsg(String method, JSONObject params);

    void sendMsgSticky(String method, JSONObject params);

    void sendMsgWithCallback(String method, JSONObject params, XSMsgCallback callback);
}
