// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerLog: only what the app calls.
package com.alibaba.poplayer.utils;

public class PopLayerLog {
    public static boolean DEBUG;
    public static Object Loge(String arg0) { return null; }
    public static void LogeTrack(String arg0, String arg1, String arg2) { }
    public static void Logi(String arg0) { }
    public static Object Logi(String arg0, Object arg1) { return null; }
    public static Object Logi(String arg0, Object arg1, Object arg2) { return null; }
    public static void Logi(String arg0, String arg1, String arg2, String arg3) { }
    public static Object Logi(String arg0, int arg1, double arg2, boolean arg3, String arg4) { return null; }
    public static void LogiTrack(String arg0, String arg1, String arg2) { }
    public static void LogiTrack(String arg0, String arg1, String arg2, Object arg3) { }
    public static Object LogiTrack(String arg0, String arg1, String arg2, Object arg3, Object arg4) { return null; }
    public static void dealException(String arg0, Object arg1) { }
    // The track line of a function: its name, then the detail written by the format (or the detail alone).
    public static String generateTrackMsg(String arg0, String arg1, String arg2) {
        return generateTrackMsg(arg0, arg1, arg2, new Object[0]);
    }
    public static String generateTrackMsg(String arg0, String arg1, String arg2, Object[] arg3) {
        String text;
        try {
            text = arg1 == null ? arg2 : String.format(arg1, arg3 == null || arg3.length == 0 ? new Object[]{arg2} : arg3);
        } catch (RuntimeException e) {
            text = arg2;
        }
        return arg0 + ": " + text;
    }
}
