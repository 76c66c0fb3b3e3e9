// Stand-in for the TNode layout-manager SDK class Util: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager;

public class Util {
    public static boolean getBoolean(Object arg0, boolean arg1) { return false; }
    public static Object getByteValue(Object arg0, byte arg1) { return null; }
    public static int getCurrentEnvIndex() { return 0; }
    public static double getDoubleValue(Object arg0, double arg1) {
        if (arg0 instanceof Number) return ((Number) arg0).doubleValue();
        if (arg0 != null) {
            try { return Double.parseDouble(arg0.toString()); } catch (NumberFormatException e) { }
        }
        return arg1;
    }
    public static float getFloatValue(Object arg0, int arg1) { return 0; }
    public static int getIntValue(Object arg0, int arg1) { return 0; }
    public static Object getIntValueMayThrow(Object arg0) { return null; }
    public static Object getLongValue(Object arg0, int arg1) { return null; }
    public static Object getShortValue(Object arg0, short arg1) { return null; }
    public static String[] getSplitClassNames(String arg0, char arg1) { return null; }
    public static java.util.List<String> getSplitClassNamesToList(String arg0, char arg1) { return null; }
    public static String getString(Object arg0, String arg1) { return null; }
    public static String getVersionName(Object arg0) { return null; }
    public static boolean hasActivityOptions(Object arg0) { return false; }
    public static boolean isDebug(Object arg0) { return false; }
    public static boolean isX86() { return false; }
    public static boolean lowThanLollipop() { return false; }
    public static Object runOnMainThread(Runnable arg0) { return null; }
    public static Object runOnMainThreadDelay(Runnable arg0, int arg1) { return null; }
    public static String valueOf(Object arg0) { return null; }
}
