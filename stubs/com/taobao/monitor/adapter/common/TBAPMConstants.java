// Stand-in for the APM SDK class TBAPMConstants: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter.common;

public class TBAPMConstants {
    public static boolean needUpdateData;
    public static String sRealtimeTraceId;
    public static String sRealtimeTraceIdSource;
    public static boolean needOrange;
    public static boolean needUpdateDataByUT;
    public static boolean needLaunchVisibleCalculateChange;
    public static boolean needUpdatePageData;
    public static Object needDatahub;
    public static boolean open;
    public static Object defaultPageVisibleAlgorithm;
    public static boolean needTBExecutor;
}
