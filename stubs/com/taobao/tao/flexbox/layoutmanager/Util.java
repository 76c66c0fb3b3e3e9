// Stand-in for the TNode layout-manager SDK class Util: only what the app calls; values read as numbers, booleans and texts, splitting, and posting to the main thread compute; the environment and device facts answer defaults.
package com.taobao.tao.flexbox.layoutmanager;

public class Util {
    public static boolean getBoolean(Object arg0, boolean arg1) {
        if (arg0 instanceof Boolean) return (Boolean) arg0;
        if (arg0 != null) {
            String s = arg0.toString().trim();
            if ("true".equalsIgnoreCase(s)) return true;
            if ("false".equalsIgnoreCase(s)) return false;
        }
        return arg1;
    }
    public static Object getByteValue(Object arg0, byte arg1) { return (byte) getDoubleValue(arg0, arg1); }
    public static int getCurrentEnvIndex() { return 0; }
    public static double getDoubleValue(Object arg0, double arg1) {
        if (arg0 instanceof Number) return ((Number) arg0).doubleValue();
        if (arg0 != null) {
            try { return Double.parseDouble(arg0.toString()); } catch (NumberFormatException e) { }
        }
        return arg1;
    }
    public static float getFloatValue(Object arg0, int arg1) { return (float) getDoubleValue(arg0, arg1); }
    public static int getIntValue(Object arg0, int arg1) { return (int) getDoubleValue(arg0, arg1); }
    /** The value as a whole number; a text that is no number throws NumberFormatException. */
    public static Object getIntValueMayThrow(Object arg0) { return arg0 instanceof Number ? ((Number) arg0).intValue() : (int) Double.parseDouble(String.valueOf(arg0).trim()); }
    public static Object getLongValue(Object arg0, int arg1) {
        if (arg0 instanceof Number) return ((Number) arg0).longValue();
        try {
            return Long.parseLong(String.valueOf(arg0).trim());
        } catch (NumberFormatException e) {
            return (long) getDoubleValue(arg0, arg1);
        }
    }
    public static Object getShortValue(Object arg0, short arg1) { return (short) getDoubleValue(arg0, arg1); }
    /** The text cut at each separator, every part trimmed; null for no text. */
    public static String[] getSplitClassNames(String arg0, char arg1) {
        if (arg0 == null) return null;
        String[] parts = arg0.split(java.util.regex.Pattern.quote(String.valueOf(arg1)), -1);
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }
    public static java.util.List<String> getSplitClassNamesToList(String arg0, char arg1) {
        String[] parts = getSplitClassNames(arg0, arg1);
        return parts == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(parts));
    }
    public static String getString(Object arg0, String arg1) { return arg0 == null ? arg1 : arg0.toString(); }
    public static String getVersionName(Object arg0) { return null; }
    public static boolean hasActivityOptions(Object arg0) { return false; }
    public static boolean isDebug(Object arg0) { return false; }
    public static boolean isX86() { return false; }
    public static boolean lowThanLollipop() { return false; }
    /** Runs the task now when on the main thread, else posts it there. */
    public static Object runOnMainThread(Runnable arg0) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            arg0.run();
            return true;
        }
        return new android.os.Handler(android.os.Looper.getMainLooper()).post(arg0);
    }
    public static Object runOnMainThreadDelay(Runnable arg0, int arg1) { return new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(arg0, arg1); }
    /** The value's text, null for none. */
    public static String valueOf(Object arg0) { return arg0 == null ? null : arg0.toString(); }
}
