/*
 * Shared string constants, mostly key names for environment and instance information, plus the few
 * values those keys take: the debug flags, the layout directions and the platform name.
 */
package com.taobao.android.muise_sdk.common;

/**
 * 一些常用的字符串常量
 */
public interface MUSConfig {
    String EXT = "ext";
    String SDK = "sdk";
    String ALIMUS_GIT_TAG = "alimusGitHashTag";
    String ALIMUS_VERSION = "alimusVersion";
    String MUS_GIT_TAG = "musGitHashTag";
    String MUS_VERSION = "musVersion";
    String MUS_API_LEVEL = "musApiLevel";
    String USER_AGENT = "userAgent";
    String APP_VERSION = "appVersion";
    String OS_VERSION = "osVersion";
    String OS = "os";
    String PLATFORM = "platform";
    String INSTANCE = "instance";
    String RTL = "rtl";
    String LTR = "ltr";
    String LAYOUT_DIRECTION = "layoutDirection";
    String STATUS_BAR_HEIGHT = "statusBarHeight";
    String STATUS_BAR_HEIGHT_DP = "statusBarHeightPx";
    String CONTAINER_WIDTH = "containerWidth";
    String BUNDLE_URL = "bundleUrl";
    String INSTANCE_ID = "instanceId";
    String APP_NAME = "appName";
    String DEBUG = "debug";
    /**
     * Debug values are the strings "1" and "0", not booleans, so compare them as strings.
     */
    String DEBUG_TRUE = "1";
    String DEBUG_FALSE = "0";
    String SYSTEM = "system";
    String DEVICE_PIXEL_RATIO = "devicePixelRatio";
    String DEVICE_WIDTH = "deviceWidth";
    String DEVICE_HEIGHT = "deviceHeight";
    String DEVICE_MODEL = "deviceModel";
    String APP = "app";
    String ANDROID = "Android";
    /**
     * Six positional slots filled in argument order; for example, arguments a through f give
     * "MUS/a b/c(d) e/f".
     */
    String USER_AGENT_FORMAT = "MUS/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";
}
