// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.SendMtopRequestClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class SendMtopRequestClient {
    public Object executeSync(com.alibaba.ariver.app.api.App p0, Object p1, Object p2) { return null; }
    public static class CommonParam {
        public Object api;
        public Object needLogin;
        public Object v;
        public void addData(String p0, String p1) {}
    }
    public static class CommonResponse {
        public Object data;
        public Object errorCode;
        public Object success;
    }
}
