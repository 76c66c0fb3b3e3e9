/*
 * Collects the string keys and fixed values that name entries in an app's start parameters, plus
 * two default values. Every member is a public static final field set from a literal, so each is a
 * compile-time constant: other classes copy the value into their own bytecode, and a changed value
 * reaches them only after they are recompiled. The class has no instance state or methods; its
 * only runtime step is the static initializer at the end.
 */
package com.alibaba.ariver.kernel;

import com.alibaba.wireless.belrevia.Dog;

public class RVStartParams {
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_RESTART_FROM_LPID = "restartFromLpid";
    public static final String KEY_RESTART_FROM_TOKEN = "restartFromToken";
    public static final String KEY_RESTART_START_PARAMS = "restartStartParams";
    public static final String KEY_RESTART = "isRestart";
    public static final String KEY_SNAPSHOT_ENABLED = "isSnapshotEnabled";

    public static final String KEY_LAUNCH_PARAMS_TAG = "launchParamsTag";
    /**
     * KEY_VERSION ("version") and KEY_APP_VERSION ("appVersion") are different strings, so a value
     * stored under one is not found by a lookup under the other.
     */
    public static final String KEY_VERSION = "version";
    public static final String KEY_FROM_RELAUNCH = "fromRelaunch";
    public static final String KEY_APPX_PLUGINS = "__appxPlugins";
    public static final String KEY_BUNDLE_PATH = "bundlePath";
    public static final String KEY_IS_REMOTE_DEBUG_MODE = "isRemoteDebug";
    public static final String KEY_ENABLE_POLYFILL_WORKER = "enablePolyfillWorker";
    public static final String KEY_NAVIGATION_BAR_STATUS = "nxNavigationBarStatus";
    public static final String KEY_FRAGMENT_TYPE = "fragmentType";
    public static final String FRAGMENT_TYPE_SUB_TAB = "subtab";
    /**
     * "snapshot" is a separate key from KEY_SNAPSHOT_ENABLED ("isSnapshotEnabled"); the two are
     * not interchangeable.
     */
    public static final String KEY_ENABLE_SNAPSHOT = "snapshot";
    public static final String KEY_CHINFO = "chInfo";

    /**
     * 小程序启动来源，过滤打开小程序操作，如 relaunch，pushWindow 等
     */
    public static final String KEY_FROM_TYPE = "fromType";
    /**
     * 打开小程序操作如果是 pushWindow，updatePageStatusForTinyApp 事件携带 page 字段进行格式区分
     */
    public static final String KEY_NEW_PAGE_FROM_PUSH_WINDOW = "newPageFromPushWindow";

    /**
     * 小程序启动时滑动返回时关闭 window 动画
     */
    public static final String KEY_CLOSE_ALL_ACTIVITY_ANIMATION = "closeAllActivityAnimation";

    /**
     * 线上地址参数
     */
    public static final String KEY_ONLINE_HOST = "onlineHost";

    /**
     * 是否使用动态plugin
     */
    public static final String KEY_USE_DYNAMIC_PLUGIN = "useDynamicPlugins";

    /**
     * 是否启用多进程
     */
    public static final String KEY_ENABLE_MULTI_PROCESS = "enableMultiProcess";
    /**
     * Values for KEY_FROM_TYPE. FROM_TYPE_PUSH_RELAUNCH holds "relaunch", not a string built from
     * its name, so compare against the constant rather than a literal guessed from the field name.
     */
    public static final String FROM_TYPE_PUSH_RELAUNCH = "relaunch";
    public static final String FROM_TYPE_PUSH_WINDOW = "pushWindow";

    /*
     * 是否启用keep alive
     */
    public static final String KEY_ENABLE_KEEP_ALIVE = "enableKeepAlive";
    /**
     * 模板新增标记
     */
    public static final String KEY_TEMPLATE_FLAG = "templateApp";
    /**
     * 模板 id
     */
    public static final String KEY_TEMPLATE_ID = "templateAppId";
    /**
     * 模板 tabBar 新增标记
     */
    public static final String KEY_TEMPLATE_TABBAR = "tabBarItems";

    public static final String KEY_ENABLE_TABBAR = "enableTabBar";

    public static final String KEY_TABBARJSON = "tabBarJson";
    public static final String KEY_TABITEM_COUNT = "tabItemCount";

    /**
     * discard canrender 开关
     */
    public static final String KEY_DISCARD_CAN_RENDER = "appxDiscardCanrender";
    public static final String KEY_CHANNEL_ID = "channelId";

    public static final String KEY_ACCPKG_RES = "nbpkgres";
    public static final String KEY_TINY_RES = "tinyPubRes";

    /**
     * HTTPDNS 域名回切相关参数
     */
    public static final String KEY_CAN_FALLBACK = "canFallbackCdn";

    /**
     * 是否禁用由 relaunch 抛出的参数
     */
    public static final String KEY_DISABLE_RELAUNCH = "noRelaunch";
    public static final String KEY_SUPPORT_COLOR_SCHEME = "supportColorScheme";

    public static final String KEY_GAME_MODE = "paladinMode";

    /**
     * The two values declared here for KEY_BACK_BEHAVIOR, which is defined further down.
     */
    public static final String BACK_BEHAVIOR_BACK = "back";
    public static final String BACK_BEHAVIOR_POP = "pop";

    /**
     * The short keys "fs", "ls" and "u" are distinct strings from "fullscreen", "landscape" and
     * "url" below, so a lookup by one form does not match the other.
     */
    public static final String KEY_FULLSCREEN_SHORT = "fs";
    public static final String KEY_LANDSCAPE_SHORT = "ls";
    public static final String KEY_URL_SHORT = "u";

    public static final String KEY_PAGE_ALIAS = "pageAlias";
    public static final String KEY_APP_ID = "appId";

    /**
     * These four keys are lowercase with an "nb" prefix, unlike the camelCase keys elsewhere;
     * matching is by exact string, so case matters.
     */
    public static final String LONG_NB_URL = "nburl";
    public static final String LONG_NB_VERSION = "nbversion";
    public static final String LONG_NB_UPDATE = "nbupdate";
    public static final String LONG_NB_OFFLINE = "nboffline";

    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_TRANSPARENT = "transparent";
    public static final String KEY_TRANSPARENT_TITLE = "transparentTitle";
    public static final String KEY_LANDSCAPE = "landscape";
    /**
     * The three values declared for KEY_TRANSPARENT_TITLE.
     */
    public static final String TRANSPARENT_TITLE_NONE = "none";
    public static final String TRANSPARENT_TITLE_AUTO = "auto";
    public static final String TRANSPARENT_TITLE_ALWAYS = "always";
    public static final String KEY_URL = "url";
    public static final String KEY_PAGE = "page";
    public static final String KEY_BACK_BEHAVIOR = "backBehavior";
    public static final String KEY_SUPER_SPLASH = "superSplash";
    public static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    public static final String KEY_BACKGROUND_IMAGE_URL = "backgroundImageUrl";

    // trans 动画参数
    public static final String KEY_TRANS_ANIMATE = "transAnimate";
    public static final String KEY_START_SCENE = "startScene";

    //起始页为template_index页
    public static final String START_SCENE_CREATE_PAGE = "createPage";
    //起始页为index页
    public static final String START_SCENE_START_APP = "startApp";

    /**
     * The two defaults have different types, a boolean for fullscreen and a String for landscape,
     * so callers read and compare them differently.
     */
    public static final boolean DEFAULT_LONG_FULLSCREEN = false;
    public static final String DEFAULT_LONG_LANDSCAPE = "";

    static {
        // Runs once when the class is initialized. Because every field is a compile-time constant,
        // reading a field from another class does not initialize this class, so merely using the
        // keys may never run this call.
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }
}
