package monitor;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Reports errors of a page (scene): a code and message with extra key/values, or a map of
 * tracking parameters (msg, errorCode, traceId, ...) with the failed response. Each report is
 * written to the log under the tag "ErrorReporter", one line per report.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static final ErrorReporter INSTANCE = new ErrorReporter();
    public static final ErrorReporter instance = INSTANCE;

    private ErrorReporter() {
    }

    public static void report(String scene, String errorCode, String errorMsg) {
        report(scene, errorCode, errorMsg, null);
    }

    public static void report(String scene, String errorCode, String errorMsg, Map<String, ?> ext) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("scene", scene);
        params.put("errorCode", errorCode);
        params.put("msg", errorMsg);
        if (ext != null) {
            params.putAll(ext);
        }
        Log.e(TAG, String.valueOf(params));
    }

    /** An error with a numeric code, its message and extra fields. */
    public static void report(int errorCode, String errorMsg, Map<String, ?> ext) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("errorCode", errorCode);
        params.put("msg", errorMsg);
        if (ext != null) {
            params.putAll(ext);
        }
        Log.e(TAG, String.valueOf(params));
    }

    public static void report(Map<String, ?> params) {
        Log.e(TAG, String.valueOf(params));
    }

    /** The params with the response's api, code and return code added. */
    public void report(Map<String, ?> params, MtopResponse response) {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        if (params != null) {
            all.putAll(params);
        }
        if (response != null) {
            all.put("api", response.getApi());
            all.put("responseCode", response.getResponseCode());
            all.put("retCode", response.getRetCode());
        }
        Log.e(TAG, String.valueOf(all));
    }

    public static void reportInitError(Map<String, ?> params) {
        report(withStage(params, "init"));
    }

    public static void reportRenderError(Map<String, ?> params) {
        report(withStage(params, "render"));
    }

    public static void reportLoadMoreError(Map<String, ?> params) {
        report(withStage(params, "loadMore"));
    }

    private static Map<String, Object> withStage(Map<String, ?> params, String stage) {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        all.put("stage", stage);
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
