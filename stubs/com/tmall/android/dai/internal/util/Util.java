// Stand-in for the DAI on-device computing SDK class Util: only what the app calls; the MD5 checks, number parsing and debug flag compute, the app name/version, network and compute-complete action answer defaults.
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
    public static boolean isInDebug(android.content.Context arg0) { return (arg0.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
    /** Whether the file's MD5 (hex, any case) is the given one; false for a missing file or no MD5. */
    public static boolean isMd5Same(String arg0, java.io.File arg1) {
        return arg0 != null && arg1 != null && arg1.isFile() && arg0.equalsIgnoreCase(Md5.md5Hex(arg1));
    }
    /** Whether the MD5 of the directory's files (their bytes one after another, by path order, sub-directories included) is the given one. */
    public static boolean isMd5SameForDir(CharSequence arg0, java.io.File arg1) {
        if (arg0 == null || arg1 == null || !arg1.isDirectory()) return false;
        java.util.List<java.io.File> files = new java.util.ArrayList<>();
        collectFiles(arg1, files);
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        try {
            for (java.io.File file : files) {
                all.write(java.nio.file.Files.readAllBytes(file.toPath()));
            }
        } catch (java.io.IOException e) {
            return false;
        }
        return arg0.toString().equalsIgnoreCase(Md5.md5Hex(all.toByteArray()));
    }
    private static void collectFiles(java.io.File dir, java.util.List<java.io.File> out) {
        java.io.File[] children = dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (java.io.File child : children) {
            if (child.isDirectory()) collectFiles(child, out); else out.add(child);
        }
    }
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
    /** The text as a whole number, 0 when it is none. */
    public static int toInt(String arg0) {
        try {
            return Integer.parseInt(arg0.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
    /** The text as a whole number, the default when it is none. */
    public static long toLong(String arg0, long arg1) {
        try {
            return Long.parseLong(arg0.trim());
        } catch (RuntimeException e) {
            return arg1;
        }
    }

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
