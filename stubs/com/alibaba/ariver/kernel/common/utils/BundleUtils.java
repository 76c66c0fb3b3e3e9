// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.BundleUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class BundleUtils {
    public static Object toJSONObject(android.os.Bundle p0) { return null; }
    public static String getString(android.os.Bundle p0, String p1) { return null; }
    public static boolean getBoolean(android.os.Bundle p0, String p1, boolean p2) { return false; }
    public static Object getLong(android.os.Bundle p0, String p1) { return null; }
    public static int getInt(android.os.Bundle p0, String p1, int p2) { return 0; }
    public static String getString(android.os.Bundle p0, String p1, String p2) { return null; }
    public static com.alibaba.ariver.app.api.activity.StartClientBundle getParcelable(android.os.Bundle p0, String p1) { return null; }
    public static Object getInt(android.os.Bundle p0, String p1) { return null; }
    public static boolean contains(android.os.Bundle p0, String p1) { return false; }
}
