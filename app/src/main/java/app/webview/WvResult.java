/*
 * Carries the outcome of a bridge call and turns it into JSON text by hand. Setters and addData
 * fill data, message, errorCode and success. Both toString, whose text the JS handlers return to
 * JavaScript, and toJsonString write string data and message through appendEscaped and any other
 * data through fastjson.
 */
package app.webview;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class WvResult {
    public Object data;
    public int errorCode;
    public String message;
    /**
     * Starts false, so a result that nobody marks as successful writes "success":false.
     */
    public boolean success = false;

    public void setData(Object data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Puts one entry into data; data that is not a map yet is replaced by a new JSON object. */
    @SuppressWarnings("unchecked")
    public void addData(String key, Object value) {
        // For example, if data is "x", addData("k", 1) discards "x" and gives {"k":1}; a later
        // addData("m", 2) adds to the same map.
        if (!(this.data instanceof Map)) {
            this.data = new JSONObject();
        }
        ((Map<String, Object>) this.data).put(key, value);
    }

    /**
     * Prefixes quote, backslash and the controls \b \t \n \f \r with a backslash. Every other
     * character, including other control characters, is copied as is; for example a"b becomes
     * a\"b.
     */
    public static void appendEscaped(String str, StringBuilder sb) {
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt == '\f') {
                sb.append("\\f");
            } else if (charAt != '\r') {
                if (charAt != '\"') {
                    if (charAt != '\\') {
                        switch (charAt) {
                            case '\b':
                                sb.append("\\b");
                                break;
                            case '\t':
                                sb.append("\\t");
                                break;
                            case '\n':
                                sb.append("\\n");
                                break;
                            default:
                                sb.append(charAt);
                                break;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\\"");
                }
            } else {
                sb.append("\\r");
            }
        }
    }

    /**
     * Omits data when it is null. For example, data "hi" with no message and errorCode 0 gives
     * {"data":"hi","errorCode":0,"success":false}.
     */
    public final String toJsonString() {
        StringBuilder sb = new StringBuilder("{");
        if (this.data != null) {
            Object obj = this.data;
            if (obj instanceof String) {
                sb.append("\"data\":\"");
                appendEscaped((String) this.data, sb);
                sb.append("\",");
            } else {
                sb.append("\"data\":");
                sb.append(JSON.toJSONString(obj));
                sb.append(',');
            }
        }
        if (this.message != null) {
            sb.append("\"message\":\"");
            appendEscaped(this.message, sb);
            sb.append("\",");
        }
        // errorCode and success are always written last, so the trailing comma left by each
        // earlier field is always followed by another key.
        sb.append("\"errorCode\":").append(this.errorCode).append(',');
        return sb.append("\"success\":").append(Boolean.toString(this.success)).append('}').toString();
    }

    @Override
    @NonNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Unlike toJsonString, data is written even when it is null, going through fastjson.
        if (this.data instanceof String) {
            sb.append("\"data\":\"");
            appendEscaped((String) this.data, sb);
            sb.append("\",");
        } else {
            sb.append("\"data\":");
            sb.append(JSON.toJSONString(this.data));
            sb.append(',');
        }
        if (this.message != null) {
            sb.append("\"message\":\"");
            appendEscaped(this.message, sb);
            sb.append("\",");
        }
        sb.append("\"errorCode\":").append(this.errorCode).append(',');
        return sb.append("\"success\":").append(Boolean.toString(this.success)).append('}').toString();
    }
}
