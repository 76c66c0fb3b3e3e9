// Stand-in for the DAI on-device computing SDK class Util: only what the app calls.
package com.tmall.android.dai.internal.util;

public class Util {
    public static Object appName(android.content.Context arg0) { return null; }
    public static Object appVersion(android.content.Context arg0) { return null; }
    /** The running application, as the app's own holder gives it. */
    public static android.app.Application getApplication() { return com.alibaba.wireless.util.AppUtil.getApplication(); }
    /** The link parsed as a Uri, or null when it is empty or can't be parsed. */
    public static android.net.Uri parseUriOrNull(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        try {
            return android.net.Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
    public static boolean isInDebug(android.content.Context arg0) { return false; }
    public static boolean isMd5Same(String arg0, java.io.File arg1) { return false; }
    public static boolean isMd5SameForDir(CharSequence arg0, java.io.File arg1) { return false; }
    public static boolean isNetworkConnected(android.content.Context arg0) { return false; }
    /** A WindVane answer to a compute request: HY_SUCCESS with the output's entries, or HY_FAILED; a message goes under "msg". */
    public static android.taobao.windvane.jsbridge.WVResult newWVResult(boolean success, java.util.Map<String, Object> params, java.util.Map<String, Object> output, String message) {
        android.taobao.windvane.jsbridge.WVResult result = new android.taobao.windvane.jsbridge.WVResult(success ? android.taobao.windvane.jsbridge.WVResult.SUCCESS : android.taobao.windvane.jsbridge.WVResult.FAIL);
        if (output != null) {
            for (java.util.Map.Entry<String, Object> entry : output.entrySet()) {
                result.addData(entry.getKey(), entry.getValue());
            }
        }
        if (message != null) {
            result.addData("msg", message);
        }
        return result;
    }
    public static void sendComputeCompleteAction(String arg0, String arg1, Object arg2, boolean arg3) { }
    public static int toInt(String arg0) { return 0; }
    public static long toLong(String arg0, long arg1) { return 0; }

    /** The time "yyyy-MM-dd HH:mm:ss" (local time) in milliseconds, or defaultValue when it can't be read. */
    public static long formattedTimeToMilliSecond(String time, long defaultValue) {
        if (time == null || time.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(time.trim()).getTime();
        } catch (java.text.ParseException e) {
            return defaultValue;
        }
    }
}
