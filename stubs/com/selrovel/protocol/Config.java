// Stand-in for the LWP (long-link IM protocol) SDK class Config: the SDK's settings, as static values the app reads and sets.
package com.selrovel.protocol;

public final class Config {
    public static String sdkVersion = "1.0.0";
    /** The user id on the link, "openId@domain" once logged in. */
    public static volatile String _UID = "";
    /** Time out of one request, ms. */
    public static long DEFAULT_TIMEOUT = 30000L;
    public static int REQUEST_TIMEOUT = 30000;
    public static long FILE_LOG_MAX_SIZE = 2L * 1024 * 1024;
    public static int uploaderVersion = 1;
    /** The levels of the file log, lowest first (as FileLogger.Level). */
    public enum FileLogLevel { DEBUG, INFO, WARN, ERROR }
    /** The lowest level written to the file log. */
    public static FileLogLevel FILE_LOG_LEVEL = FileLogLevel.INFO;
    private Config() {}
}
