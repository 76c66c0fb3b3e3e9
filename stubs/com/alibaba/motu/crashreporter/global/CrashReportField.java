// Stand-in for the motu crash-reporter SDK class CrashReportField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.global;

public class CrashReportField {
    public static final Object IMEI = null;
    public static final Object IMSI = null;
    public static final Object DEVICE_MODEL = null;
    public static final Object RESOLUTION = null;
    public static final Object CARRIER = null;
    public static final Object ACCESS = null;
    public static final Object ACCESS_SUBTYPE = null;
    public static final Object APP_KEY = null;
    public static final Object APP_VERSION = null;
    public static final Object CHANNEL = null;
    public static final Object USER_NICK = null;
    public static final Object COUNTRY = null;
    public static final Object LANGUAGE = null;
    public static final Object UTDID = null;
}
