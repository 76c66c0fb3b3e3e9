package wvutil;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Answers a JS bridge call. Success methods send the data to the page as a JSON object (a Map, a
 * JSON object or a JSON string is sent as is; null sends an empty object); error methods send
 * {"msg": message}. Progress and data methods keep the call open so the page can be answered
 * again. A null callback is ignored.
 *
 * The bridge handlers call the same two answers under several names.
 */
public final class WVCallbackUtil {
    private WVCallbackUtil() {
    }

    /** The data as the JSON text of an object. */
    static String toJson(Object data) {
        if (data == null) {
            return "{}";
        }
        if (data instanceof WVResult) {
            return ((WVResult) data).toJsonString();
        }
        if (data instanceof String) {
            String s = ((String) data).trim();
            return s.length() == 0 ? "{}" : s;
        }
        return JSON.toJSONString(data);
    }

    static String errorJson(String message) {
        WVResult result = new WVResult();
        result.addData("msg", message == null ? "" : message);
        return result.toJsonString();
    }

    public static void success(WVCallBackContext context, Object data) {
        if (context != null) {
            context.success(toJson(data));
        }
    }

    public static void error(WVCallBackContext context, String message) {
        if (context != null) {
            context.error(errorJson(message));
        }
    }

    public static void succeed(WVCallBackContext context, Object data) {
        success(context, data);
    }

    public static void notifySuccess(WVCallBackContext context, Object data) {
        success(context, data);
    }

    public static void sendSuccess(WVCallBackContext context, Object data) {
        success(context, data);
    }

    public static void callSuccess(WVCallBackContext context, Object data) {
        success(context, data);
    }

    public static void callbackSuccess(WVCallBackContext context, Object data) {
        success(context, data);
    }

    /** The last answer of a call that sent progress before. */
    public static void done(WVCallBackContext context, Object data) {
        success(context, data);
    }

    public static void sendResult(WVCallBackContext context, Map<String, ?> data) {
        success(context, data);
    }

    /** The bridges' answer with a result map: sent as a success. */
    public static void callbackResult(WVCallBackContext context, Map<String, ?> data) {
        success(context, data);
    }

    public static void fail(WVCallBackContext context, String message) {
        error(context, message);
    }

    public static void sendError(WVCallBackContext context, String message) {
        error(context, message);
    }

    public static void callError(WVCallBackContext context, String message) {
        error(context, message);
    }

    public static void callbackError(WVCallBackContext context, String message) {
        error(context, message);
    }

    /** Answers and keeps the call open, for a page that waits for more (upload progress). */
    public static void sendProgress(WVCallBackContext context, Object data) {
        if (context != null) {
            context.successAndKeepAlive(toJson(data));
        }
    }

    public static void progress(WVCallBackContext context, Object data) {
        sendProgress(context, data);
    }

    /** Sends one piece of data and keeps the call open. */
    public static void sendData(WVCallBackContext context, Object data) {
        sendProgress(context, data);
    }
}
