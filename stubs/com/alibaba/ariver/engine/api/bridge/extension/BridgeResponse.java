// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeResponse {
    public static final String FORBIDDEN_ERROR = "FORBIDDEN_ERROR";
    public static final String INVALID_PARAM = "INVALID_PARAM";
    public static final String NATIVE_NODE_NULL = "NATIVE_NODE_NULL";
    public static final String NOT_FOUND = "NOT_FOUND";
    public static final String SUCCESS = "SUCCESS";
    public static final String UNAUTHORIZED_USERINFO_ERROR = "UNAUTHORIZED_USERINFO_ERROR";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BridgeResponse() {
        }
    public BridgeResponse(com.alibaba.fastjson.JSONObject p0) {
            this.args = new Object[]{p0};
        }
    public static com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse newError(int p0, String p1) { return null; }
    public static Object newValue(String p0, Boolean p1) { return null; }
    public static com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse newValue(String p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public static com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse newError(int p0, Object p1) { return null; }
    public com.alibaba.fastjson.JSONObject get() { return null; }
    public static class Error {
        public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
        /** What the constructor was given. */
        public Object[] args = new Object[0];
        public Error() {
            }
        public Error(int p0, String p1) {
                this.args = new Object[]{p0, p1};
            }
        public Error(int p0, Object p1) {
                this.args = new Object[]{p0, p1};
            }
    }
    public static class NamedValue {
        /** What the constructor was given. */
        public Object[] args = new Object[0];
        public NamedValue() {
            }
        public NamedValue(String p0, String p1) {
                this.args = new Object[]{p0, p1};
            }
    }
}
