// Stand-in for the message SDK class com.taobao.message.kit.util.MsgAsyncMonitor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import com.taobao.message.kit.threadpool.BaseRunnable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAsyncMonitor {
    public static void commitFail(String p0, String p1, String p2, String p3) { }
    public static void commitFail(String p0, String p1, String p2, String p3, String p4) { }
    public static void commitStat(String p0, Object p1, Object p2, Object p3) { }
    public static void commitStat(String p0, String p1, Object p2, Object p3) { }
    public static void commitCount(String p0, String p1, String p2, int p3) { }
    public static void commitSuccess(String p0, String p1) { }
    public static void commitSuccess(String p0, String p1, String p2) { }
    public static Object doAsync(BaseRunnable p0) { return null; }
    public static void register(String p0, String p1, Object p2) { }
    public static void register(String p0, String p1, Object p2, Object p3) { }
    public static void commitStat(String p0, Object p1, Map<String,String> p2, Map<String,Double> p3) { }
    public static void commitStat(String p0, String p1, HashMap<String,String> p2, HashMap<String,Double> p3) { }
    public static void commitStat(String p0, String p1, Map<String,String> p2, Map<String,Double> p3) { }
    public static void register(String p0, String p1, ArrayList<String> p2, ArrayList<String> p3) { }
    public static void register(String p0, String p1, List<String> p2, List<String> p3) { }
}
