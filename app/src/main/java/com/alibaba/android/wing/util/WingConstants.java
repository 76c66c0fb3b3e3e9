/*
 * Process-wide settings: fixed separators, charset and tag strings, plus volatile static fields
 * that code elsewhere may overwrite at runtime, such as Intent actions, cache directory names,
 * debug, logging and monitoring switches, environment choice and timeouts. Volatile makes each
 * write visible to other threads, but no field is guarded against concurrent read-modify-write.
 */
package com.alibaba.android.wing.util;

public class WingConstants {

    public static final String POINT = ".";
    public static final String SPLIT = "/";
    public static final String MONITOR_TAG = "WING_PERFORMANCE";

    public static final String WING_ANDROID_JS = "wz://wing.android.js";

    public static final String CHARSET_NAME = "UTF-8";

    public static volatile String ACTION_WEBVIEW = "com.alibaba.android.wing.webview";
    public static volatile String ACTION_DIALOG = "com.alibaba.android.wing.dialog";

    public static volatile String ROOT_CACHE_DIR = "Wing.cache";
    /**
     * Relative path under the storage root from which WingSetting.getSDCacheDirectory builds the
     * cache directory.
     */
    public static volatile String TEMP_CACHE_DIR = "Alibaba/Alibaba.Wing.cache";

    // 是否支持Debug模式的标志：log...
    public static volatile boolean isDebug = false;

    public static volatile boolean allowLogToDisk = false;

    public static volatile boolean allowMonitor = false;

    public static volatile boolean allowWuKong = false;

    // 是否支持远程缓存
    public static volatile boolean allowRemoteCache = true;

    public static volatile EnvMode wingConfigEnv = EnvMode.ONLINE;

    public static volatile EnvMode envMode = EnvMode.ONLINE;

    public static volatile long dsTimeout = 3000;

    public static volatile long webViewTimeout = 3000;

    public static volatile String photoUploadHost = "http://upload.example/album/ajax/image_upload_phone.json";
}
