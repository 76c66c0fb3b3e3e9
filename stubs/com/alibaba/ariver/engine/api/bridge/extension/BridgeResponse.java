// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse:
// the answer of a bridge (JS API) call, kept as a JSON object: {"success": true, ...} or {"error": code, "errorMessage": msg}.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(success(true));
    public static final Error NOT_FOUND = new Error(1, "not found");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");
    public static final Error UNAUTHORIZED_USERINFO_ERROR = new Error(11, "user not authorized");
    public static final Error NATIVE_NODE_NULL = new Error(12, "native node is null");

    private final JSONObject data;

    public BridgeResponse(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject get() {
        return data;
    }

    public static BridgeResponse newError(int code, String message) {
        return new Error(code, message);
    }

    public static BridgeResponse newValue(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return new BridgeResponse(o);
    }

    private static JSONObject success(boolean ok) {
        JSONObject o = new JSONObject();
        o.put("success", ok);
        return o;
    }

    public static class Error extends BridgeResponse {
        public final int errorCode;
        public final String errorMessage;

        public Error(int code, String message) {
            super(errorJson(code, message));
            this.errorCode = code;
            this.errorMessage = message;
        }

        private static JSONObject errorJson(int code, String message) {
            JSONObject o = new JSONObject();
            o.put("error", code);
            o.put("errorMessage", message);
            o.put("success", false);
            return o;
        }
    }

    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object value) {
            super(newValue(name, value).get());
        }
    }
}
