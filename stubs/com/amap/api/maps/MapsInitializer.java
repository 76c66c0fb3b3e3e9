// Stand-in for the AMap 3D map SDK class MapsInitializer: global map settings, kept as set.
package com.amap.api.maps;

public final class MapsInitializer {
    private static ExceptionLogger exceptionLogger;
    private static String apiKey;
    private static boolean privacyShow, privacyAgree;
    private MapsInitializer() {}
    public static void setExceptionLogger(ExceptionLogger l) { exceptionLogger = l; }
    public static ExceptionLogger getExceptionLogger() { return exceptionLogger; }
    public static void setApiKey(String key) { apiKey = key; }
    public static void updatePrivacyShow(android.content.Context c, boolean show, boolean contains) { privacyShow = show; }
    public static void updatePrivacyAgree(android.content.Context c, boolean agree) { privacyAgree = agree; }
}
