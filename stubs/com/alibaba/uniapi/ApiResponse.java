// Stand-in for the UniAPI SDK class com.alibaba.uniapi.ApiResponse: the answer of a UniAPI call, sent through
// ApiCallback as a bridge.BridgeResponse: its data (a JSON object), a single named value, or an error with its code and message.
package com.alibaba.uniapi;

import com.alibaba.fastjson.JSONObject;

import bridge.BridgeResponse;

public class ApiResponse extends BridgeResponse {
    /** The empty answer of a call that only had to be done. */
    public static final ApiResponse SUCCESS = new ApiResponse();

    public ApiResponse() { this(null); }

    public ApiResponse(JSONObject data) { super(data); }

    /** An answer of one named value. */
    public static class NamedValue extends ApiResponse {
        public NamedValue(String name, Object value) { super(of(name, value)); }

        private static JSONObject of(String name, Object value) {
            JSONObject o = new JSONObject();
            o.put(name, value);
            return o;
        }
    }

    /** A failed call: its code and message. */
    public static class Error extends ApiResponse {
        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() { return errorCode; }

        public String getErrorMessage() { return errorMessage; }
    }
}
