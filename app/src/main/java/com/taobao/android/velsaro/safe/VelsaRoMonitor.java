/*
 * Reports VelsaRo failures and log events to Umbrella monitoring. Error paths first commit a
 * stability failure through UmbrellaTracker, then call alarmError, which commits again to the UM2
 * Umbrella service only while the remote switch read by isEnableUM2 is on. logInfo and logError go
 * to UM2 alone, under the same switch. The result-map overload of recordSaveError turns a save
 * result into a tracking map and hands it to the string overload, while recordThrowable flattens a
 * throwable and its stack into the tracking map before reporting.
 */
package com.taobao.android.velsaro.safe;

import android.text.TextUtils;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.export.UMDimKey;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSON;
import com.taobao.android.velsaro.behavixswitch.FakeOrangeConfig;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class VelsaRoMonitor {
    public static final String TAG = "VelsaRoMonitor";

    private static long lastSaveErrorTime = 0;

    public static void recordSaveError(String tagId,String bizName,String actionType,String actionName,Map<String,String> trackInfo ,String errorCode,String errorMsg) {

        // A non-null trackInfo is not copied, so the keys put below are written into the caller's
        // map.
        if (trackInfo == null) {
            trackInfo = new HashMap<>();
        }
        trackInfo.put("actionType", actionType);
        trackInfo.put("actionName", actionName);
        // The stability commit always uses the fixed tag "velsaro_error"; tagId reaches only the
        // UM2 alarm.
        UmbrellaTracker.commitFailureStability("dataProcess", "velsaro_error", "1.0", "VelsaRo", bizName, trackInfo, errorCode, errorMsg);
        alarmError(tagId,bizName,trackInfo,errorCode,errorMsg);
    }


    public static void recordThrowable(String tagId,String bizName,Map<String,String> trackInfo ,Throwable throwable) {

        if (trackInfo == null) {
            trackInfo = new HashMap<>();
        }
        TLog.loge("velsaro_track", TAG, throwable);
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        String catchFirstLineMsg = "";
        String errorStackString = "";
        // With no stack frames, both strings stay empty and errorMsg ends with the bare "____"
        // separator.
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            catchFirstLineMsg = stackTraceElements[0].toString();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < stackTraceElements.length; i++) {
                stringBuilder.append(stackTraceElements[i].toString());
                stringBuilder.append("\r\n");
            }
            errorStackString = stringBuilder.toString();
        }
        // For example, an IllegalStateException("x") thrown at Foo.bar(Foo.java:10) gives
        // "java.lang.IllegalStateException: x____Foo.bar(Foo.java:10)".
        String errorMsg = throwable.toString() + "____" + catchFirstLineMsg;
        trackInfo.put("errorMsg", errorMsg);
        trackInfo.put("errorStackString", errorStackString);
        UmbrellaTracker.commitFailureStability("dataProcess", tagId, "1.0", "VelsaRo", bizName, trackInfo, throwable.getClass().getSimpleName(), throwable.getClass().getSimpleName());

        alarmError(tagId,bizName,trackInfo,throwable.getClass().getSimpleName(),throwable.getClass().getSimpleName());
        // Debug builds rethrow only after both reports are committed, so the failure is recorded
        // and also surfaces to the caller.
        if (Debuggable.isDebug()) {
            throw new RuntimeException(throwable.getMessage(), throwable);
        }
    }

    public static void recordSaveError(String tagId,String bizName,String actionType, String actionName, Map<String, Object> saveResultMap, Map<String, Object> argsMap) {
        // A null result map records nothing.
        if (saveResultMap != null) {
            String error = (String) saveResultMap.get("error");
            Map<String, String> trackInfo = new HashMap<>();
            if (TextUtils.isEmpty(error)) {
                error = "save_error";
            }
            // Only an Integer code is prefixed: err_code 5 with error "disk full" gives "5_disk
            // full", and no error text gives "5_save_error".
            Object errCode = saveResultMap.get("err_code");
            if (errCode instanceof Integer) {
                error = errCode + "_" + error;
            }
            trackInfo.put("errorMsg", error);
            // A null argsMap is serialized as an empty JSON object rather than being skipped.
            trackInfo.put("nodeSaveMap", JSON.toJSONString(argsMap == null ? new HashMap<>() : argsMap));
            recordSaveError(tagId,bizName,actionType, actionName, trackInfo, "write_database_error", error);
        }
    }

    public static void recordCommonError(String tagId,String bizName,Map<String, String> trackInfo, String errorCode, String errorMsg) {
        // Unlike the other record methods, trackInfo is passed through as given, with no null
        // replacement or added keys.
        UmbrellaTracker.commitFailureStability("dataProcess", tagId, "1.0", "VelsaRo", bizName, trackInfo, errorCode, errorMsg);
        alarmError(tagId,bizName,trackInfo,errorCode,errorMsg);
    }

    public static void logInfo(String bizName,String tagId, UMUserData userData){
        if (isEnableUM2()) {
            Map<UMDimKey,Object> dims = new HashMap<>();
            // DIM_1 is set only for a non-empty tagId, so empty ids leave the dimension out
            // instead of sending a blank value.
            if (!TextUtils.isEmpty(tagId)) {
                dims.put(UMDimKey.DIM_1,tagId);
            }
            UmbrellaServiceFetcher.getUmbrella().logInfo("VelsaRo", bizName, "eventProcess",null,
                    dims,
                    userData);
        }
    }

    public static void logError(String bizName,String tagId,String errorCode,String errorMsg, UMUserData userData){
        if (isEnableUM2()) {
            Map<UMDimKey,Object> dims = new HashMap<>();
            if (!TextUtils.isEmpty(tagId)) {
                dims.put(UMDimKey.DIM_1,tagId);
            }
            UmbrellaServiceFetcher.getUmbrella().logError("VelsaRo", bizName, "eventProcess",null,
                    errorCode,errorMsg,
                    dims,
                    userData);
        }
    }

    public static void alarmError(String tagId,String bizName,Map<String, String> trackinfo, String errorCode, String errorMsg) {
        if (isEnableUM2()) {
            // Uses the "eventProcess" feature type, while the UmbrellaTracker commits use
            // "dataProcess", so the same failure appears under both.
            UmbrellaServiceFetcher.getUmbrella().commitFailure("eventProcess", tagId, "1.0", "VelsaRo", bizName, trackinfo,
                    errorCode, errorMsg);
        }
    }

    /**
     * Whether a compute error only says that Walle degraded the model (the message names the
     * degrade), which callers skip instead of recording.
     */
    public static boolean isWalleModelDegrade(String errorMsg) {
        return errorMsg != null && errorMsg.toLowerCase().contains("degrade");
    }

    public static boolean isEnableUM2(){
        boolean result = false;
        try {
            // The default is "true", so UM2 reporting stays on unless the config explicitly holds
            // another value.
            String enableUM2Tracker = FakeOrangeConfig.getInstance().getConfig("velsaro", "enableUM2Tracker", "true");
            result = TextUtils.equals("true", enableUM2Tracker);
        } catch (Exception e) {
            // A config read failure leaves the result false, turning UM2 reporting off for that
            // call.
            TLog.loge("velsaro_track", TAG, e);
        }
        return result;
    }
}
