// Stand-in for the class com.taobao.taolive.message_sdk.adapter.NetResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class NetResponse {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public NetResponse() {
    }

    public void setApi(java.lang.String p0) {
        values.put("Api", p0);
    }

    public void setBytedata(byte[] p0) {
        values.put("Bytedata", p0);
    }

    public void setDataJsonObject(org.json.JSONObject p0) {
        values.put("DataJsonObject", p0);
    }

    public void setHeaderFields(java.util.Map p0) {
        values.put("HeaderFields", p0);
    }

    public void setResponseCode(java.lang.String p0) {
        values.put("ResponseCode", p0);
    }

    public void setRetCode(java.lang.String p0) {
        values.put("RetCode", p0);
    }

    public void setRetMsg(java.lang.String p0) {
        values.put("RetMsg", p0);
    }

    public void setV(java.lang.String p0) {
        values.put("V", p0);
    }
}
