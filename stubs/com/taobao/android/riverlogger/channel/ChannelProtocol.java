// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.channel.ChannelProtocol: the messages of the inspector channel. An
// error is the JSON-RPC error object {"code": code, "message": message}.
package com.taobao.android.riverlogger.channel;

public class ChannelProtocol {
    public static org.json.JSONObject getError(int code, String message) {
        org.json.JSONObject error = new org.json.JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return error;
    }
}
