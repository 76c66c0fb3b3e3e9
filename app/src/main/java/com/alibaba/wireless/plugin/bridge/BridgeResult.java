/*
 * Builds the reply a bridge call hands back: a result code, a message and an optional data
 * payload, merged into one JSON envelope. Callers set the code and message and store data with
 * setData, then read either the full envelope through getResult or only the payload through
 * getOrigalResult. Both readers write code, msg and data keys into the shared jsonObject, so
 * reading also changes state. Every method first asks the ISurgeon hook whether it handles that
 * method's id and, if it does, hands the call over and skips the local body.
 */
package com.alibaba.wireless.plugin.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.utlis.ArgumentsUtils;

import java.util.List;
import java.util.Map;

public class BridgeResult {
    private static transient ISurgeon $surgeonFlag;
    public static final String API_ERROR = "RAP_API_ERROR";
    public static final String CANCELED = "RAP_CANCELED";
    public static final String CLOSED = "RAP_PLUGIN_CLOSED";
    public static final String FAIL = "RAP_FAILURE";
    public static final String INVALID_APPKEY = "RAP_INVALID_APPKEY";
    public static final String INVALID_SESSION = "RAP_INVALID_SESSION";
    public static final String INVALID_TOKEN = "RAP_INVALID_TOKEN";
    public static final String NO_METHOD = "RAP_API_NOT_FOUND";
    public static final String NO_PERMISSION = "RAP_NO_PERMISSION";
    public static final String PARAM_ERR = "RAP_INVALID_PARAM";
    public static final String RENDER_ERROR = "RAP_RENDER_ERROR";
    public static final String SESSION_EXPIRED = "RAP_SESSION_EXPIRED";
    public static final String SUCCESS = "RAP_SUCCESS";
    public static final String TOKEN_EXPIRED = "RAP_TOKEN_EXPIRED";
    /**
     * Starts as SUCCESS, so a new instance counts as successful until a caller sets another code.
     */
    private String errorCode = SUCCESS;
    private String errorMsg = "";
    /**
     * Envelope shared by setData and both readers: setData writes the data key, and the readers
     * write code and msg.
     */
    private JSONObject jsonObject = new JSONObject();
    // Empty "data" placeholder, kept as its own instance so it can be told apart from stored data.
    private static final String EMPTY_DATA = new String("");

    public boolean isSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Exact match against SUCCESS, so any other code, including null, counts as failure.
        return SUCCESS.equals(this.errorCode);
    }

    public String getErrorCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }

    /**
     * Stores data under the data key and replaces any earlier value. JSON values, strings and
     * boxed Long, Integer, Double and Boolean go in as they are. A List is wrapped in a JSONArray,
     * a Map in a JSONObject, and a Bundle is converted by ArgumentsUtils.fromBundle. Null is
     * ignored and keeps earlier data, and any other type, such as a Float, throws
     * IllegalArgumentException naming its class.
     */
    public void setData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, data});
        } else if (data instanceof JSONObject) {
            this.jsonObject.put("data", data);
        } else if (data instanceof JSONArray) {
            this.jsonObject.put("data", data);
        } else if (data instanceof String) {
            this.jsonObject.put("data", data);
        } else if (data instanceof Long) {
            this.jsonObject.put("data", data);
        } else if (data instanceof Integer) {
            this.jsonObject.put("data", data);
        } else if (data instanceof Double) {
            this.jsonObject.put("data", data);
        } else if (data instanceof Boolean) {
            this.jsonObject.put("data", data);
        } else if (data instanceof List) {
            this.jsonObject.put("data", new JSONArray((List) data));
        } else if (data instanceof Map) {
            this.jsonObject.put("data", new JSONObject((Map) data));
        } else if (data instanceof Bundle) {
            this.jsonObject.put("data", ArgumentsUtils.fromBundle((Bundle) data));
        } else if (data != null) {
            throw new IllegalArgumentException("type not support:" + data.getClass().getSimpleName());
        }
    }

    public Object getResult() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        if (isSuccess()) {
            this.jsonObject.put("code", SUCCESS);
            this.jsonObject.put("msg", this.errorMsg);
            // Missing data becomes the EMPTY_DATA placeholder, so the envelope carries all three
            // keys.
            if (!this.jsonObject.containsKey("data")) {
                this.jsonObject.put("data", EMPTY_DATA);
            }
            return this.jsonObject;
        }
        if (this.jsonObject == null) {
            this.jsonObject = new JSONObject();
        }
        // A failure without a message gets "unknown", and the field itself is overwritten, so
        // getErrorMsg then returns "unknown". For example, code RAP_INVALID_PARAM with an empty
        // message yields {code: RAP_INVALID_PARAM, msg: unknown, data: ""}.
        if (TextUtils.isEmpty(this.errorMsg)) {
            this.errorMsg = "unknown";
        }
        this.jsonObject.put("code", (Object) this.errorCode);
        this.jsonObject.put("msg", (Object) this.errorMsg);
        if (!this.jsonObject.containsKey("data")) {
            this.jsonObject.put("data", (Object) EMPTY_DATA);
        }
        return this.jsonObject;
    }

    public Object getOrigalResult() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // On success only the payload is returned. It is null if no non-null data was ever set,
        // unless an earlier getResult call already put the placeholder there.
        if (isSuccess()) {
            this.jsonObject.put("msg", this.errorMsg);
            return this.jsonObject.get("data");
        }
        if (this.jsonObject == null) {
            this.jsonObject = new JSONObject();
        }
        // On failure, real payload wins over the error envelope. The identity check keeps a
        // placeholder left by getResult from passing as payload, while an empty string stored by
        // setData is still returned.
        if (this.jsonObject.containsKey("data") && this.jsonObject.get("data") != EMPTY_DATA) {
            return this.jsonObject.get("data");
        }
        if (TextUtils.isEmpty(this.errorMsg)) {
            this.errorMsg = "unknown";
        }
        // With no payload, the full error envelope is returned, using the same "unknown" message
        // fallback as getResult.
        this.jsonObject.put("code", (Object) this.errorCode);
        this.jsonObject.put("msg", (Object) this.errorMsg);
        this.jsonObject.put("data", (Object) EMPTY_DATA);
        return this.jsonObject;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return "BridgeResult{errorCode='" + this.errorCode + '\'' + ", errorMsg='" + this.errorMsg + '\'' + ", jsonObject=" + this.jsonObject + '}';
    }
}
