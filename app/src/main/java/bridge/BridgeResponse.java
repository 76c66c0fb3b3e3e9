package bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of a plugin (storage, mtop) to a bridge call: a result object for the page, or, as a
 * BridgeErrorResponse, an error code and message. success is the empty result of a call that only
 * had to be done; DataResponse carries one stored value as {"data": value}.
 */
public class BridgeResponse {
    public static final BridgeResponse success = new BridgeResponse(new JSONObject());

    private final JSONObject result;

    public BridgeResponse(JSONObject result) {
        this.result = result == null ? new JSONObject() : result;
    }

    /** The result for the page. */
    public JSONObject get() {
        return result;
    }

    /** One value read from storage. */
    public static class DataResponse extends BridgeResponse {
        public DataResponse(String value) {
            super(dataOf(value));
        }

        private static JSONObject dataOf(String value) {
            JSONObject data = new JSONObject();
            data.put("data", value);
            return data;
        }
    }

    /**
     * A failed call: error holds {"code", "msg"}, and errorData is its JSON text (the source the
     * plugin callback reports).
     */
    public static class BridgeErrorResponse extends BridgeResponse {
        public final int code;
        public final String message;
        public final JSONObject error;
        public final String errorData;

        public BridgeErrorResponse(int code, String message) {
            super(new JSONObject());
            this.code = code;
            this.message = message;
            this.error = new JSONObject();
            this.error.put("code", code);
            this.error.put("msg", message == null ? "" : message);
            this.errorData = this.error.toJSONString();
        }

        /** An error has no result: the page is given the error itself. */
        @Override
        public JSONObject get() {
            return error;
        }
    }
}
