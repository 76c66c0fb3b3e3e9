// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLLevel. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLLevel {
    public static Object Debug;
    public static Object Error;
    public static Object Info;
    public static Object Warn;
}
