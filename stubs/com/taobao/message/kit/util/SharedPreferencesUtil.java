// Stand-in for the message SDK class com.taobao.message.kit.util.SharedPreferencesUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class SharedPreferencesUtil {
    public static Object addBooleanSharedPreference(String p0, String p1, Boolean p2) { return null; }
    public static void addBooleanSharedPreference(String p0, String p1, boolean p2) { }
    public static void addBooleanSharedPreference(String p0, boolean p1) { }
    public static Object addIntSharedPreference(String p0, String p1, int p2) { return null; }
    public static void addIntSharedPreference(String p0, int p1) { }
    public static Object addLongSharedPreference(String p0, String p1, Long p2) { return null; }
    public static void addLongSharedPreference(String p0, String p1, long p2) { }
    public static void addLongSharedPreference(String p0, long p1) { }
    public static void addStringSharedPreference(String p0, String p1) { }
    public static void addStringSharedPreference(String p0, String p1, String p2) { }
    public static Boolean getBooleanSharedPreference(String p0, String p1, boolean p2) { return null; }
    public static Boolean getBooleanSharedPreference(String p0, boolean p1) { return null; }
    public static String getGlobalSPName(String p0) { return null; }
    public static int getIntSharedPreference(String p0, String p1, int p2) { return 0; }
    public static int getIntSharedPreference(String p0, int p1) { return 0; }
    public static long getLongSharedPreference(String p0) { return 0L; }
    public static long getLongSharedPreference(String p0, Long p1) { return 0L; }
    public static long getLongSharedPreference(String p0, String p1, int p2) { return 0L; }
    public long getLongSharedPreference(String p0, String p1, long p2) { return 0L; }
    public static long getLongSharedPreference(String p0, long p1) { return 0L; }
    public static String getStringSharedPreference(String p0) { return null; }
    public static String getStringSharedPreference(String p0, String p1) { return null; }
    public static String getStringSharedPreference(String p0, String p1, Object p2) { return null; }
    public static String getStringSharedPreference(String p0, String p1, String p2) { return null; }
}
