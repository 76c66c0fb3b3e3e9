// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.SendMtopRequestClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). No request leaves the machine: a call answers with a failed response.
package com.alibaba.triver.kit.api.network;

public class SendMtopRequestClient {
    /** The error code of every response: the gateway is not reachable from here. */
    public static final String ERROR_NO_GATEWAY = "NO_GATEWAY";

    public CommonResponse executeSync(com.alibaba.ariver.app.api.App app, Object listener, CommonParam param) {
        CommonResponse response = new CommonResponse();
        response.success = false;
        response.errorCode = ERROR_NO_GATEWAY;
        android.util.Log.w("SendMtopRequestClient", "request " + (param == null ? null : param.api) + " not sent: no gateway");
        return response;
    }
    public static class CommonParam {
        public String api;
        public boolean needLogin;
        public String v;
        public final java.util.Map<String, String> data = new java.util.HashMap<String, String>();
        public void addData(String key, String value) { data.put(key, value); }
    }
    public static class CommonResponse {
        public Object data;
        public String errorCode;
        public boolean success;
    }
}
