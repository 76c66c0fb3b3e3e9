/*
 * String constants for navigation: a local config file name, a query-parameter regex, Android
 * intent category and action names, intent extra and parameter keys, the app package, a parameter
 * prefix and a config group key. The class holds only these values and runs no logic of its own.
 */
package com.alibaba.wireless.nav.util;

public class NavConstants {

    public final static String URI_CONF_LOCAL_FILE = "uri_conf";
    /**
     * Each match is a '?' or a run of '&', then a key matched lazily up to '=', then a value
     * running up to the next '&'; for "?a=1&&b=2" the groups are (?, a, 1) and (&&, b, 2).
     */
    public final static String PARA_COMPILE = "(\\?|&+)(.+?)=([^&]*)";
    /**
     * This is the same string as Android's Intent.CATEGORY_DEFAULT.
     */
    public final static String DEFAULT_CATEGORY = "android.intent.category.DEFAULT";
    public final static String DEFAULT_ACTION = "com.alibaba.android.wing.webview";
    public final static String DEFAULT_ACTION_HUB = "com.alibaba.android.wing.hub.activity";
    public final static String BROWSER_ACTION = "com.alibaba.android.browser";
    public final static String INTENT_EXTRA_URL = "URL";
    public final static String HTTP_SCHEMA = "http";
    public final static String PARAME_LIST = "parameterlist";
    public final static String HOME_PARA = "tag_skip";
    // flagplacement=callback&goto=http%3A%2F%2Fa.example
    public final static String FLAG_CALLBACK = "callback";
    public final static String APP_PACKAGE = "com.alibaba.wireless";
    public final static String NAV_MATHER_PARA = "v5nav_";
    public final static String NAV_URL = "nav_url";
    public final static String TARGET_URL = "target";

    public static final String ACTION_WW = "android.alibaba.action.wangwang";
    public static final String ACTION_WW_FRIENDDETAIL = "android.alibaba.action.wwfrienddetail";
    public static final String ACTION_HOME = "android.alibaba.action.home";
    public static final String ACTION_WW_TRIBEDETAIL = "android.alibaba.action.wwtribedetail";
    public static final String ACTION_PAY = "com.android.alibaba.pay";
    public static final String URL_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.urlRules";

}
