/*
 * Static helpers that use TraceConfig to decide whether a request should be traced or colored, and
 * that hand trace data to an external TraceLog class reached only through reflection. The first
 * call to writeTraceLog or getParamsMap looks up the class and both of its static methods, then
 * caches them. If the class or a method is absent, later calls do nothing or return null. trace
 * builds the argument map from a TraceRecord and writes it under the "MTOP" category.
 */
package anetwork.channel.trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

public final class TraceUtils {

    /**
     * log tag
     */
    private static final String TAG = "ANet.TraceUtils";

    /**
     * Reflect static method trace sdk tool name.
     */
    private static final String METHOD_WRITE = "write";

    /**
     * Reflect static method trace sdk tool name.
     */
    private static final String METHOD_GET_PARAMS = "getEagleEyeParamsMap";

    private static Method writeMethod = null;

    private static Method getParamsMethod = null;

    /**
     * Cleared after the first lookup attempt whether it succeeded or not, so a missing class is
     * not searched for again on every call.
     */
    private static boolean isFirst = true;

    private static TraceConfig traceConfig = TraceConfig.getInstance();

    /**
     * private constructor.
     */
    private TraceUtils() {
    }

    public static boolean isValidTrace(TraceRecord traceRecord) {
        Exist.mark(Exist.check() ? 1 : 0);
        boolean isValidTrace = false;
        if (traceRecord != null && StringUtils.isNotBlank(traceRecord.url)) {
            isValidTrace = true;
        }
        return isValidTrace;
    }

    /**
     * Returns false whenever tracing is switched off; otherwise the record's own isMatchHost flag
     * decides, and a null record gives false.
     */
    public static boolean isNeedTrace(TraceRecord traceRecord) {
        Exist.mark(Exist.check() ? 1 : 0);
        boolean ret = false;
        if (!traceConfig.isTraceOpen()) {
            ret = false;
        } else {
            ret = (traceRecord != null && traceRecord.isMatchHost);
        }
        return ret;
    }

    /**
     * Needs both the color switch and a host match; a blank host gives false.
     */
    public static boolean isNeedColor(String host) {
        Exist.mark(Exist.check() ? 1 : 0);
        return traceConfig.isColorOpen() && traceConfig.isMatchColorHost(host);
    }

    public static void trace(TraceRecord traceRecord) {
        Exist.mark(Exist.check() ? 1 : 0);

        // Guarded so that the record's toString, which decodes both bodies, is built only when
        // debug logging is on.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[TraceRecord] ---   " + traceRecord);
        }

        // Records that are null or have a blank url are dropped here.
        if (isValidTrace(traceRecord)) {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("url", traceRecord.url);
            args.put("requestHeaders", traceRecord.requestHeaders);
            args.put("requestBody", traceRecord.requestBody);

            // The status code is passed under the key "responseCode", and the bodies are passed as
            // raw byte arrays.
            args.put("responseCode", traceRecord.statusCode);
            args.put("responseHeaders", traceRecord.responseHeaders);
            args.put("responseBody", traceRecord.responseBody);

            writeTraceLog("MTOP", args);
        }
    }

    public static void writeTraceLog(String categary, Map<String, Object> args) {
        Exist.mark(Exist.check() ? 1 : 0);

        // One lookup fills both cached methods, so whichever of writeTraceLog or getParamsMap runs
        // first triggers it and the other reuses the result.
        if (isFirst && writeMethod == null) {
            getTraceLogMethod();
        }

        if (writeMethod != null) {
            try {
                // Invoked with a null receiver, as a static method taking (String, Map); any
                // exception is logged as a warning and swallowed.
                writeMethod.invoke(null, categary, args);
            } catch (Throwable ex) {
                TBSdkLog.w(TAG, "invoke write(String,Map<String,Object>) error --" + ex.toString());
            }
        }

    }

    public static Map<String, String> getParamsMap() {
        Exist.mark(Exist.check() ? 1 : 0);
        Map<String, String> eagleEyeParamsMap = null;
        if (isFirst && getParamsMethod == null) {
            getTraceLogMethod();
        }
        if (getParamsMethod != null) {
            try {
                // Stays null if the method was not found or throws; the result is cast to a string
                // map without a check.
                eagleEyeParamsMap = (Map<String, String>) getParamsMethod.invoke(null, new Object[]{});
            } catch (Throwable ex) {
                TBSdkLog.w(TAG, "invoke getEagleEyeParamsMap() error --" + ex.toString());
            }
        }
        return eagleEyeParamsMap;
    }

    private static void getTraceLogMethod() {
        Exist.mark(Exist.check() ? 1 : 0);
        ClassLoader classLoader = TraceUtils.class.getClassLoader();
        try {
            Class<?> traceLogClass = classLoader.loadClass("com.taobao.tao.log.trace.TraceLog");
            if (traceLogClass != null) {
                // If write is found but the parameters method is missing, NoSuchMethodException
                // leaves writeMethod set and getParamsMethod null, so writing still works.
                writeMethod = traceLogClass.getDeclaredMethod(METHOD_WRITE, String.class, Map.class);
                getParamsMethod = traceLogClass.getDeclaredMethod(METHOD_GET_PARAMS);
            }
        } catch (ClassNotFoundException e) {
            TBSdkLog.w(TAG, "[getTraceLogMethod]  can't load class [com.taobao.tao.log.trace.TraceLog]");
        } catch (NoSuchMethodException e) {
            TBSdkLog.w(TAG, "[getTraceLogMethod]  can't get method ." + e);
        } catch (Throwable e) {
        }
        // Runs after every outcome, including errors, and this is what stops repeated lookups.
        isFirst = false;
    }

}
