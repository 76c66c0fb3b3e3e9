/*
 * Holds the key names of a parameter map and the fallback values that go with them, as constants
 * in an interface. Every field of an interface is implicitly public static final, so code reads
 * them as RVParams.X or by implementing the interface. The String and primitive values are
 * compile-time constants that javac copies into each class that uses them, so a changed value only
 * takes effect in classes that are recompiled. Keys come in two spellings: short codes, and LONG_
 * names spelled out in camelCase. The DEFAULT_ constants are typed as boolean, int or String, and
 * that type differs from one key to the next.
 */
package com.alibaba.ariver.kernel;

/**
 * Constants for parameter keys and their default values
 *
 */
public interface RVParams {

    /**
     * view ID key in params
     */
    String AID = "aid";

    /**
     * session ID key in params
     */
    String SESSION_ID = "sessionId";

    /**
     * spm referrer key in params
     */
    String REFERER = "Referer";

    /**
     * This key is snake_case, while most keys around it are short codes or camelCase; lookups
     * match the exact text.
     */
    String START_URL = "start_up_url";

    /**
     * AuthCode parameter key
     */
    String AUTH_CODE_KEY = "nebulaAuthCodeKey";
    /**
     * It sits beside LONG_SHARETOKENPARAMS "shareTokenParams" and DEFAULT_LONG_SHARETOKENPARAMS
     * further down; each spelling is a separate map key.
     */
    String SHARETOKENPARAMS = "stp";

    /**
     * Back Behavior button parameter key.
     */
    String BACK_BEHAVIOR = "bb";

    /**
     * Whether URL can be destroy parameter key.
     */
    String CAN_DESTROY = "cd";

    /**
     * the default actionbar title parameter key.
     */
    String DEFAULT_TITLE = "dt";

    /**
     * It is the full word "title", unlike the two- and three-letter codes around it, and it has no
     * javadoc of its own.
     */
    String TITLE = "title";

    String TITLE_COLOR = "tc";

    String TITLE_BAR_COLOR = "tbc";

    String TITLE_SCROLLDISTANCE = "sds";

    String SHOW_TITLEBAR = "st";

    /**
     * show domain parameter key
     */
    String SHOW_DOMAIN = "sd";

    /**
     * show favorites parameter key
     */
    String SHOW_FAVORITES = "sf";

    /**
     * show progress parameter key
     */
    String SHOW_PROGRESS = "sp";

    /**
     * the title image parameter key.
     */
    String TITLE_IMAGE = "ti";

    /**
     * title penetrate parameter key
     */
    String TITLE_PENETRATE = "tp";

    /**
     * read title from web page parameter key
     */
    String READ_TITLE = "rt";

    /**
     * title with loadingbar parameter key
     */
    String SHOW_TITLE_LOADING = "tl";

    /**
     * transparent actionbar parameter key
     */
    String TRANSPARENT = "tt";

    /**
     * transparent title parameter key
     */
    String TRANSPARENT_TITLE = "ttb";

    /**
     * transform anim
     */
    String TRANS_ANIMATE = "tsam";

    /**
     * transparent title text auto parameter key
     */
    String TRANSPARENT_TITLE_TEXTAUTO = "ttta";

    /**
     * BackButton image parameter key
     */
    String BACKBTN_IMAGE = "bbi";

    /**
     * This is a camelCase name among short codes, so it has no separate LONG_ spelling in this
     * interface.
     */
    String MSG_TYPE = "msgType";

    /**
     * BackButton text color parameter key
     */
    String BACKBTN_TEXTCOLOR = "bbtc";

    /**
     * Background color parameter key
     */
    String BACKGROUND_COLOR = "bc";

    String BGIC = "bgic";

    String BGIU = "bgiu";

    /**
     * show or hidden the loading view parameter key.
     */
    String SHOW_LOADING = "sl";

    /**
     * show toolbar parameter key.
     */
    String SHOW_TOOLBAR = "sb";

    /**
     * A short key with a LONG_ partner of the same suffix: "pe" sits beside LONG_SAFEPAY_ENABLE
     * "safePayEnabled", whose boolean default is DEFAULT_LONG_SAFE_PAY_ENABLE.
     */
    String SAFEPAY_ENABLE = "pe";

    String SSO_LOGIN_ENABLE = "le";

    /**
     * Its default is DEFAULT_LONG_TABITEM_COUNT, which is -1.
     */
    String TABITEM_COUNT = "tabItemCount";

    String TABBARJSON = "tabBarJson";

    String ENABLE_TABBAR = "enableTabBar";

    String SMART_TOOLBAR = "tb";

    String SHOW_OPTION_MENU = "so";

    String SHOW_REPORT_BTN = "sr";

    String SAFEPAY_CONTEXT = "sc";

    String TOOLBAR_MENU = "tm";

    String NAV_SEARCH_BAR_PLACEHOLDER = "nsbp";

    String NAV_SEARCH_BAR_VALUE = "nsbv";

    String NAV_SEARCH_BAR_TYPE = "nsbt";

    /**
     * on line URL parameter key
     */
    String URL = "u";

    /**
     * LongLink URL parameter key
     */
    String NB_URL = "nbu";

    /**
     * LongLink NB_OFFLINE parameter key: offline mode
     */
    String NB_OFFLINE = "nol";
    /**
     * The pair NB_OFFLINE "nol" and NB_OFFMODE "nolm" differ by one letter, so a typo in a lookup
     * silently reads the other key.
     */
    String NB_OFFMODE = "nolm";

    /**
     * LongLink NB_UPDATE parameter key: update mode
     */
    String NB_UPDATE = "nup";

    /**
     * local version paramter key
     */
    String NB_VERSION = "nbv";

    /**
     * It sits beside LONG_OB_VERSION "obversion" in the transfer section and
     * DEFAULT_LONG_OB_VERSION.
     */
    String OB_VERSION = "opv";

    /**
     * AntiPhishing parameter key
     */
    String ANTI_PHISHING = "ap";

    /**
     * can pull down parameter key
     */
    String CAN_PULL_DOWN = "pd";

    /**
     * pull refresh parameter key
     */
    String PULL_REFRESH = "pr";

    String PREFETCH_LOCATION = "pl";

    /**
     * open URL parameter key
     */
    String PARAM = "param";

    /**
     * function name parameter key
     */
    String FUNC = "func";

    /**
     * Force open URL parameter key
     */
    String FORCE = "force";

    /**
     * onlineHost parameter key
     */
    String ONLINE_HOST = "onlineHost";

    /**
     * Progress parameter key
     */
    String PROGRESS = "progress";

    String BOUNCE_TOP_COLOR = "btc";

    String ALLOWS_BOUNCE_VERTICAL = "abv";

    /**
     * It is camelCase, and no LONG_ spelling is declared for it here.
     */
    String ENABLE_FALLBACK = "enableFallback";

    String ENABLE_PROXY = "ep";

    String PRESSO_LOGIN = "ps";

    String PRESSO_LOGIN_URL = "psu";

    String PRESSO_LOGIN_BINDINGPAGE = "psb";

    String DELAY_RENDER = "dr";

    /**
     * It is camelCase, while the neighbouring DELAY_RENDER uses the code "dr".
     */
    String WAIT_RENDER = "waitRender";

    String AUTO_SHARE = "autoShare";

    /**
     * The key text "appId" differs in case from names such as "appid", and Java String matching is
     * case-sensitive.
     */
    String APP_ID = "appId";

    String CLIENT_ID = "clientId";

    String APP_ENGINE_TYPE = "appEngineType";

    String PAGE_ENGINE_TYPE = "pageEngineType";

    String BAR_BUTTON_THEME = "bbt";

    String PRE_RUN_WORKER = "prerunWorker";

    String ENABLE_SCROLLBAR = "es";

    String INTERCEPT_JUMP = "ij";

    String ONU = "onu";

    String APP_VERSION = "appVersion";

    String CLOSE_BUTTON_TEXT = "cb";

    String CLOSE_AFTER_PAY_FINISH = "cf";

    String APP_TYPE = "appType";

    String NB_APP_TYPE = "nat";

    String BIZ_SCENARIO = "bz";

    String NAV_SEARCH_BAR_MAX_LENGTH = "nsbml";

    String NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "nsbsp";

    /**
     * The long spelling has no LONG_ prefix; its int default is DEFAULT_PULL_INTERCEPT_DISTANCE
     * below.
     */
    String PULL_INTERCEPT_DISTANCE = "pullInterceptDistance";

    /**
     * It is an int set to 0, matched with the key on the line above.
     */
    int DEFAULT_PULL_INTERCEPT_DISTANCE = 0;

    String PITD = "pitd";

    String PAGE_UPDATED = "pageUpdated";

    String TIP_CONTENT = "tip_content";

    String MINI_PROGRAM_WEBVIEW_TAG = "MINI-PROGRAM-WEB-VIEW-TAG";

    String KEYBOARD_HEIGHT = "keyboardHeight";

    String KEEP_CALLBACK = "keepCallback";

    /**
     * It is snake_case, unlike the other font constants; the WEBVIEW_FONT_SIZE_ values near the
     * end are ints and are not keys.
     */
    String FONT_SIZE = "h5_font_size";

    String DISABLE_PAGE_ROUTE = "disablePageRoute";

    String H5_PAGE_CREATE_WEBVIEW = "h5PageCreateWebView";

    /**
     * Its text equals LONG_PREVENT_AUTOLOGINLOOP, so both names refer to one map entry.
     */
    String PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";

    String APP_FROM = "appFrom";

    String CUSTOM_PARAMS = "customParams";

    String BACKGROUND_IMAGE_COLOR = "backgroundImageColor";

    String THIRD_PARTY_IDENTIFY = "tpi";

    /**
     * It sits beside LONG_UP_STRATEGY "upstrategy" and DEFAULT_LONG_UP_STRATEGY "try".
     */
    String UP_STRATEGY = "ups";

    /**
     * A nested enum in an interface is implicitly public and static; BOOLEAN to DOUBLE have
     * ordinals 0 to 3, so reordering them changes any ordinal() value that is stored.
     */
    enum ParamType {BOOLEAN, STRING, INT, DOUBLE}


    /***********************************************************
     *     Long Link Params for Common WebView Start      *
     ***********************************************************/

    String LONG_URL_WITH_ENTRY_KEY = "entry";

    /**
     * Two spellings exist for one concept: this long key is "url", while URL above is "u".
     */
    String LONG_URL = "url";

    String LONG_URL_IN_BASE64 = "urlInBase64";

    String LONG_DEFAULT_TITLE = "defaultTitle";

    String LONG_SHOW_TITLEBAR = "showTitleBar";

    String LONG_WALLET_APP_NAME = "NebulaWalletAppName";

    String LONG_WALLET_APP_ICON = "NebulaWalletAppIcon";


    /**
     * It sits beside CAN_DESTROY "cd"; no DEFAULT_ constant is declared for it here.
     */
    String LONG_CAN_DESTROY = "canDestroy";
    String LONG_CAN_PULL_DOWN = "canPullDown";
    /**
     * It goes with LONG_CAN_PULL_DOWN and with the short key CAN_PULL_DOWN "pd"; its default is
     * true.
     */
    boolean DEFAULT_LONG_CAN_PULL_DOWN = true;
    /**
     * It holds the same text as WEBVIEW_OPENURL_METHOD, and the POST params key on the next line
     * likewise equals WEBVIEW_OPENURL_POST_PARAMS, so each pair names one entry.
     */
    String LONG_WEBVIEW_OPENURL_METHOD = "openUrlMethod";
    String LONG_WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";
    /**
     * "GET" is the HTTP method name; it goes with LONG_WEBVIEW_OPENURL_METHOD.
     */
    String DEFAULT_LONG_WEBVIEW_OPENURL_METHOD = "GET";
    String DEFAULT_LONG_WEBVIEW_OPENURL_POST_PARAMS = "";
    /**
     * This default is a String, while most show or allow defaults in this interface are boolean.
     */
    String DEFAULT_LONG_ALLOWS_BOUNCE_VERTICAL = "";


    /***********************************************************
     *     Long Link Params for Common WebView End        *
     ***********************************************************/




    String LONG_TRANSPARENT_TITLE_TEXTAUTO = "transparentTitleTextAuto";

    /**
     * It sits beside TITLE_BAR_COLOR "tbc"; the LONG_ keys below pair with the short codes in the
     * same way.
     */
    String LONG_TITLE_BAR_COLOR = "titleBarColor";

    String LONG_TITLE_SCROLLDISTANCE = "scrollDistance";

    String LONG_TITLE_IMAGE = "titleImage";

    /**
     * read title from web page parameter key
     */
    String LONG_READ_TITLE = "readTitle";

    String LONG_PUSHWINDOW_WITH_TRANS_ANIM = "pushWindowWithTransAnim";

    String LONG_TITLE_PENETRATE = "titlePenetrate";

    String LONG_BACKBTN_TEXTCOLOR = "backBtnTextColor";

    /**
     * BackButton image parameter key
     */
    String LONG_BACKBTN_IMAGE = "backBtnImage";

    String LONG_TITLE_COLOR = "titleColor";

    String LONG_ENABLE_PROXY = "enableProxy";

    String LONG_ENABLE_SCROLLBAR = "enableScrollBar";

    String LONG_INTERCEPT_JUMP = "interceptJump";

    String LONG_PRESSO_LOGIN = "preSSOLogin";

    String LONG_PRESSO_LOGIN_URL = "preSSOLoginUrl";

    String LONG_PRESSO_LOGIN_BINDINGPAGE = "preSSOLoginBindingPage";

    String LONG_DELAY_RENDER = "delayRender";

    /**
     * It is written all in lower case, unlike the camelCase LONG_ keys, so a lookup must match
     * that exact spelling.
     */
    String LONG_NB_APP_TYPE = "nbapptype";

    /**
     * It is also all lower case; its default is DEFAULT_LONG_NB_OFFMODE "force".
     */
    String LONG_NB_OFFMODE = "nboffmode";

    String LONG_BIZ_TYPE = "bizType";

    String LONG_BIZ_SCENARIO = "bizScenario";

    String LONG_ANTI_PHISHING = "antiPhishing";

    String LONG_BOUNCE_TOP_COLOR = "bounceTopColor";

    String LONG_ALLOWS_BOUNCE_VERTICAL = "allowsBounceVertical";

    String LONG_SHOW_PROGRESS = "showProgress";
    String LONG_SHOW_LOADING = "showLoading";

    String LONG_SHOW_TITLE_LOADING = "showTitleLoading";

    String LONG_PULL_REFRESH = "pullRefresh";

    String LONG_FALLBACK_APP_ID = "fallbackAppId";

    String LONG_DOWNGRADE_VERSION = "downgradeVersion";

    String LONG_CLOSE_BUTTON_TEXT = "closeButtonText";
    String LONG_CLOSE_AFTER_PAY_FINISH = "closeAfterPayFinish";

    String LONG_SAFEPAY_ENABLE = "safePayEnabled";

    String LONG_SSO_LOGIN_ENABLE = "ssoLoginEnabled";

    String LONG_SAFEPAY_CONTEXT = "safePayContext";

    String LONG_SHOW_OPTION_MENU = "showOptionMenu";

    String LONG_THIRD_PARTY_IDENTIFY = "thirdPartyIdentify";
    /**
     * No short code is declared for this key, unlike its neighbour LONG_THIRD_PARTY_IDENTIFY,
     * which pairs with "tpi".
     */
    String LONG_SHOW_THIRDDISCLAIMER = "showThirdDisclaimer";

    String LONG_SHOW_REPORT_BTN = "showReportBtn";

    String LONG_SMART_TOOLBAR = "smartToolBar";

    String LONG_SHOW_TOOLBAR = "showToolBar";

    String LONG_TOOLBAR_MENU = "toolbarMenu";

    String LONG_NAV_SEARCH_BAR_PLACEHOLDER = "navSearchBar_placeholder";

    String LONG_NAV_SEARCH_BAR_VALUE = "navSearchBar_value";

    String LONG_NAV_SEARCH_BAR_TYPE = "navSearchBar_type";

    String LONG_NAV_SEARCH_BAR_MAX_LENGTH = "navSearchBar_maxLength";

    String LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "navSearchBar_searchPlaceholder";

    /**
     * It is all lower case, like the two keys starting with "nb"; its default is "try".
     */
    String LONG_UP_STRATEGY = "upstrategy";

    String LONG_UC_INIT_LOADING_SHOWN = "ucInitLoadingShown";

    String LONG_PACKAGE_LOADING_SHOWN = "packageLoadingShown";

    boolean DEFAULT_LONG_ENABLE_PROXY = false;

    String DEFAULT_LONG_PRESSO_LOGIN_URL = "";

    /**
     * This default is the String "YES", not a boolean, so callers compare it as text.
     */
    String DEFAULT_LONG_PRESSO_LOGIN = "YES";

    String DEFAULT_LONG_PRESSO_LOGIN_BINDINGPAGE = "";

    boolean DEFAULT_LONG_SAFE_PAY_ENABLE = true;

    boolean DEFAULT_LONG_SSO_LOGIN_ENABLE = true;

    boolean DEFAULT_LONG_SHOW_TITLE_LOADING = false;

    String DEFAULT_LONG_NB_URL = "";

    String DEFAULT_LONG_NB_VERSION = "";

    /**
     * The same text, "async", is the default for NB_UPDATE on the next constant.
     */
    String DEFAULT_LONG_NB_OFFLINE = "async";

    String DEFAULT_LONG_NB_UPDATE = "async";

    String DEFAULT_LONG_NB_OFFMODE = "force";

    String DEFAULT_LONG_BACK_BEHAVIOR = "back";

    String DEFAULT_LONG_NAV_SEARCH_BAR_PLACEHOLDER = "";

    String DEFAULT_LONG_NAV_SEARCH_BAR_VALUE = "";

    String DEFAULT_LONG_NAV_SEARCH_BAR_TYPE = "";

    String DEFAULT_LONG_TOOLBAR_MENU = "";

    int DEFAULT_LONG_NAV_SEARCH_BAR_MAX_LENGTH = 0;

    boolean DEFAULT_LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = false;

    /**
     * It is the String "NO", like DEFAULT_LONG_TRANSPARENT_TITLE_TEXTAUTO, while
     * DEFAULT_LONG_TRANSPARENT is a boolean.
     */
    String DEFAULT_LONG_TITLE_PENETRATE = "NO";

    boolean DEFAULT_LONG_TRANSPARENT = false;

    String DEFAULT_LONG_TRANSPARENT_TITLE = "";

    String DEFAULT_LONG_TRANSPARENT_TITLE_TEXTAUTO = "NO";

    boolean DEFAULT_LONG_READ_TITLE = true;

    boolean DEFAULT_LONG_TRANS_ANIMATE = false;

    /**
     * The parentheses do not change the value; the same text "default" is the default for
     * ENABLE_TABBAR as well.
     */
    String DEFAULT_LONG_BACKBTN_IMAGE = ("default");

    boolean DEFAULT_LONG_ENABLE_SCROLLBAR = true;

    /**
     * 0xff000000 sets the top bit, so as an int it is -16777216; DEFAULT_LONG_TITLE_COLOR has the
     * same value.
     */
    int DEFAULT_LONG_BACKBTN_TEXTCOLOR = (0xff000000);

    /**
     * 0xffffffff is -1 as an int, the same value as DEFAULT_BACKGROUND_IMAGE_COLOR,
     * DEFAULT_LONG_TABITEM_COUNT and WEBVIEW_FONT_SIZE_INVALID.
     */
    int DEFAULT_LONG_BACKGROUND_COLOR = (0xffffffff);

    String DEFAULT_LONG_TITLE_IMAGE = ("");

    String DEFAULT_LONG_UP_STRATEGY = "try";

    int DEFAULT_LONG_TITLE_COLOR = (0xff000000);

    String DEFAULT_LONG_SAFE_PAY_CONTEXT = "";

    String DEFAULT_LONG_ENABLE_TABBAR = ("default");

    /**
     * An int default of -1, outside the range of counts of zero or more.
     */
    int DEFAULT_LONG_TABITEM_COUNT = -1;

    String DEFAULT_LONG_TABBARJSON = "";

    String DEFAULT_LONG_URL = "";

    String DEFAULT_LONG_SHARETOKENPARAMS = "";

    boolean DEFAULT_LONG_SHOW_LOADING = false;

    boolean DEFAULT_LONG_SHOW_TOOLBAR = false;

    boolean DEFAULT_LONG_SHOW_TITLE_BAR = true;

    boolean DEFAULT_LONG_SHOW_OPTION_MENU = true;

    boolean DEFAULT_LONG_SHOW_REPORT_BTN = false;

    boolean DEFAULT_LONG_SMART_TOOLBAR = false;

    boolean DEFAULT_LONG_SHOW_PROGRESS = false;

    boolean DEFAULT_LONG_CLOSE_AFTER_PAY_FINISH = true;

    boolean DEFAULT_LONG_PULL_REFRESH = false;

    boolean DEFAULT_LONG_ANTI_PHISHING = true;

    String DEFAULT_LONG_DEFAULT_TITLE = "";

    /**
     * It is written in decimal, while the other color defaults are written in hex.
     */
    int DEFAULT_LONG_BOUNCE_TOP_COLOR = -657927;

    String DEFAULT_LONG_BIZ_SCENARIO = "";

    String DEFAULT_LONG_CLOSE_BUTTON_TEXT = "";

    String DEFAULT_LONG_OB_VERSION = "";

    boolean DEFAULT_LONG_PREVENT_AUTOLOGINLOOP = false;

    /**
     * It has the same text as PREVENT_AUTOLOGINLOOP; the default is false.
     */
    String LONG_PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";

    String LONG_SHARETOKENPARAMS = "shareTokenParams";

    String LONG_REPORTURL = "reportUrl";

    boolean DEFAULT_LONG_INTERCEPT_JUMP = true;

    String DEFAULT_LONG_BAR_BUTTON_THEME = "";

    String LONG_PREFETCH_LOCATION = "prefetchLocation";

    boolean DEFAULT_LONG_PREFETCH_LOCATION = false;

    /***********************************************************
     *     Long Link Params for Transfer Start        *
     ***********************************************************/

    String LONG_OB_VERSION = "obversion";

    /**
     * It sits beside BAR_BUTTON_THEME "bbt" and DEFAULT_LONG_BAR_BUTTON_THEME.
     */
    String LONG_BAR_BUTTON_THEME = "barButtonTheme";

    /***********************************************************
     *     Long Link Params for Transfer End        *
     ***********************************************************/

    int WEBVIEW_FONT_SIZE_SMALLER = 75;
    /**
     * Read against NORMAL as the base: SMALLER is 75/100 = 0.75, LARGER is 1.5 and LARGEST is 2.
     */
    int WEBVIEW_FONT_SIZE_NORMAL = 100;
    int WEBVIEW_FONT_SIZE_LARGER = 150;
    int WEBVIEW_FONT_SIZE_LARGEST = 200;
    /**
     * -1 lies outside the 75 to 200 range of the sizes above.
     */
    int WEBVIEW_FONT_SIZE_INVALID = -1;

    /**
     * These two names repeat the texts of the LONG_WEBVIEW_OPENURL_ keys, so either name reads the
     * same entry.
     */
    String WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";

    String WEBVIEW_OPENURL_METHOD = "openUrlMethod";

    String DEFAULT_BACKGROUND_IMAGE_URL = "";

    /**
     * This -1 equals DEFAULT_LONG_BACKGROUND_COLOR, which is 0xffffffff.
     */
    int DEFAULT_BACKGROUND_IMAGE_COLOR = -1;

    String LONG_SHOW_DOMAIN = "showDomain";

    String LONG_SHOW_FAVORITES = "showFavorites";

    boolean DEFAULT_LONG_SHOW_FAVORITES = false;

    boolean DEFAULT_LONG_SHOW_DOMAIN = true;

    /**
     * The field name starts in lower case, and its value equals its name.
     */
    String isTinyApp = "isTinyApp";

    /**
     * The value ends in "app" with a lower-case a, while the field name ends in "App".
     */
    String isH5App = "isH5app";

}
