/*
 * Holds string constants only: configuration group names, configuration keys, environment keys and
 * local cache keys. Nothing here is computed. Every value is a literal, so any code that stores or
 * looks up data by these names depends on the exact text. Changing a value stops it from matching
 * entries saved or configured under the old text, even though callers that use the constant still
 * compile.
 */
package com.alibaba.triver.kit.api.common;

public class TRiverConstants {

    /**
     * Orange groups
     */
    public static final String ORANGE_GROUP_TRIVER_COMMON = "triver_common_config";
    /**
     * Group names are kept apart from the keys below, and this class does not tie any key to a
     * group.
     */
    public static final String ORANGE_GROUP_WINDMILL_COMMON = "group_windmill_common";
    public static final String ORANGE_GROUP_WINDMILL_SP_CONFIG= "triver_sp_config";
    public static final String ORANGE_GROUP_WINDMILL_IMPORTANT = "group_windmill_important";

    /**
     * TTID
     */
    public static final String KEY_ENVIRONMENT_TTID = "ttid";

    /**
     * Environment keys
     */
    public static final String KEY_ENVIRONMENT_APP_GROUP = "appGroup";
    /**
     * The RPC name and key are separate entries from the plain app name and key, so each pair is
     * looked up on its own.
     */
    public static final String KEY_ENVIRONMENT_APP_NAME = "appName";
    public static final String KEY_ENVIRONMENT_APP_KEY = "appKey";
    public static final String KEY_ENVIRONMENT_RPC_APP_NAME = "rpcAppName";
    public static final String KEY_ENVIRONMENT_RPC_APP_KEY = "rpcAppKey";
    public static final String KEY_ENVIRONMENT_APP_VERSION = "appVersion";


    /**
     * 常用的orange key
     */
    public static final String ORANGE_KEY_TRIVER_FAVOR_ENABLE = "favor_enable";
    /**
     * Each constant is only the key text; how the value under a key is parsed, as a flag, URL or
     * number, is decided by the code that reads it.
     */
    public static final String ORANGE_KEY_TRIVER_UPDATE_URL = "updateUrl";
    public static final String ORANGE_KEY_TRIVER_FOOTPRINT_ENABLE = "footprint_enable";
    public static final String ORANGE_KEY_WINDMILL_PRI_FRAMEWORK_SHARE_WEEX_URL = "priFrameworkShareWeexUrl";
    public static final String ORANGE_KEY_WINDMILL_PUB_SHARE_WEEX_URL = "pubShareWeexUrl";
    public static final String ORANGE_KEY_WINDMILL_DISABLE_PUB_WEEX_SHARE = "disablePubWeexShare";
    public static final String ORANGE_KEY_WINDMILL_ABOUT_URL_FOR_WEB = "aboutUrlForWeb";
    public static final String ORANGE_KEY_WINDMILL_MORE_URL = "moreUrl";
    public static final String ORANGE_KEY_WINDMILL_ENABLE_PUB_BONUS_V1 = "enablePubBonusV1";
    public static final String ORANGE_KEY_WINDMILL_ENABLE_SHOW_BONUS_DIRECTLY = "enableShowBonusTaskDirectly";
    public static final String ORANGE_KEY_WINDMILL_FAVOR_GUIDE_TIMES = "favorGuideShowTimes";
    public static final String ORANGE_KEY_WINDMILL_FAVOR_EXTRA_TIMES = "favorShowExtraTimes";

    public static final String ORANGE_KEY_TRIVER_USE_V8_WORKER = "useV8Worker";

    public static final String ORANGE_KEY_TRIVER_OLD_SINGLE_PROCESS_MODE = "triverSingleMultiProcessMode";
    public static final String ORANGE_KEY_TRIVER_STOP_ALL_MULTI_PROCESS = "triverStopAllMultiProcess";
    public static final String ORANGE_KEY_TRIVER_STOP_MULTI_PROCESS_MINIAPP_ID = "triverStopMultiProcessAppId";
    public static final String ORANGE_KEY_CLOSE_COMMON_FAV_SUCCESS_GUIDE_WINDOW = "closeFollowSuccessNormalGuide4HugeCycle";
    public static final String ORANGE_KEY_OPEN_MTOP_DOWNGRADE = "openMtopDowngrade";

    /**
     * 本地缓存的KEY
     */
    public static final String CACHE_RECENTLY_INIT = "cache_recently_init";
    /**
     * Each cache key names its own stored entry, so SHARE_INFO and SHARE_INFO_TIME are written and
     * read independently, and updating one leaves the other as it was.
     */
    public static final String CACHE_POPUP_CENTER = "cache_popup_center";
    public static final String SHARE_INFO = "share_info";
    public static final String SHARE_INFO_TIME = "share_info_time";
    /**
     * These three keys share the pubArea_ prefix in their stored text, unlike their constant
     * names.
     */
    public static final String PUB_FAVOR_TIMES = "pubArea_favor_times";
    public static final String PUB_FAVOR_CANCEL = "pubArea_favor_cancel";
    public static final String PUB_ENTER_TIMES = "pubArea_enter_times";


    /**
     * This constant sits apart from the cache keys above, and its text uses camel case like the
     * configuration keys.
     */
    public static final String KEY_FAVOR_ANIMATION_URL = "favorAnimationUrl";
}
