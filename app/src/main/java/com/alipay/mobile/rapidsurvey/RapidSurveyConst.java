/*
 * Gathers the string keys, numeric codes and fixed values that the rapid survey code uses. The
 * keys serve for configuration and parameter lookup, and nested classes group related String or
 * int values into small enumerations. It also holds broadcast action names and two colors. Every
 * field is static final, so the class holds no mutable state, and other code reads the values by
 * name.
 */
package com.alipay.mobile.rapidsurvey;

import android.graphics.Color;

public class RapidSurveyConst {
    /**
     * Each String or int field set from a literal or a constant expression is a compile-time
     * constant, so the compiler copies its value into every class that reads it. Changing one
     * therefore means recompiling those readers.
     */
    public static final String URL = "url";
    public static final String DISPLAY_TIME = "display_time";
    public static final String EXPECTED_PATH = "expectedPath";
    public static final String DELAY_TIME = "delayTime";
    /**
     * The field name and its value differ here: the key behind LAUNCH_MODE is the literal
     * "trigger".
     */
    public static final String LAUNCH_MODE = "trigger";
    public static final String INTERCEPT_POINT = "interceptpoint";
    public static final String QUERY = "query";
    public static final String PAGE = "page";
    public static final String OPEN = "open";
    public static final String DEBUG = "debug";
    public static final String INVITE_STYLE = "inviteStyle";
    public static final String CONTAINER_TYPE = "containerType";
    public static final String SCALE_MAX = "scalemax";
    public static final String VERSION_LOWER = "verlower";
    public static final String VERSION_UPPER = "verupper";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String CD_COUNT = "cdCount";
    public static final String CD_VERSION = "cdVersion";
    public static final String LAST_CD_VERSION = "lastCdVersion";
    public static final String IMPRESSIONS = "impressions";
    public static final String CODE = "code";
    /**
     * These keys are case-sensitive literals that mix snake_case, such as "cooldown_day_cnt", with
     * camelCase, such as "blacklistExemption". A new key must match its source's spelling exactly.
     */
    public static final String COOLDOWN_DAY = "cooldown_day_cnt";
    public static final String BLACKLIST_EXEMPTION = "blacklistExemption";
    public static final String BLACK_LIST = "blacklist";
    public static final String DURATION_DAY = "duration_day_cnt";
    public static final String EXPOSE_RATIO = "exposeratio";
    public static final String UTDID = "utdid";
    public static final String PRODUCT_ID = "productId";
    public static final String QUESTION_ID = "questionId";
    public static final String NEXT_TOTAL_SWITCH = "next_item";
    public static final String CALC_TYPE = "calctype";
    public static final String TIP_POSITION = "tipPosition";
    public static final String TAG = "[questionnaire]";
    public static final String PLATFORM = "platform";
    /**
     * PLATFORM_ANDROID and ANDROID both hold "android", so a comparison against either gives the
     * same result.
     */
    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_ALL = "all";
    public static final String TYPE_TO_PRIORITY = "type2priority";
    /**
     * The expression 1000 * 15 is folded at compile time to 15000. The unit is not fixed here; it
     * depends on where the value is used.
     */
    public static final int DEFAULT_EXPIRE_TIME = 1000 * 15;
    public static final int ABTEST_COUNT_DOWN_MSG = 15;
    public static final int DEFAULT_PRIORITY = 0;

    public static final String COOLING_CYCLE = "coolingcycle";

    // Android 版本标识
    public static final String ANDROID = "android";
    // 开关
    public static final String OPERATIOIN = "operation";

    // 各对外提供开关
    public static final String QUESTIONNAIRE_TOTAL_SWITCH = "questionnaire_total_switch";
    public static final String USABILITY_TOTAL_SWITCH = "usability_total_switch";
    public static final String QUESTIONNAIRE_EXT_CONFIG = "questionnaire_ext_config";
    public static final String USABILITY_EXT_CONFIG = "usability_ext_config";

    public static final String MOVE_EVENT_SAMPLING_RATE = "moveEventSamplingRate";

    /**
     * The two app states are told apart only by these ints, 0 and 1, so any added state needs a
     * different value.
     */
    public static final int BACKGROUND = 0;
    public static final int FOREGROUND = 1;

    /**
     * 当前页面冷静期使用的位置
     */
    public static final class LaunchReason {
        public static final String PAGE_ARRIVE = "arrive";
        /**
         * STAY_HOME and BACK_TO_HOME here hold the same strings as the top-level STAY_HOME and
         * BACK_TO_HOME keys, so a plain equals check cannot tell which one a value came from.
         */
        public static final String STAY_HOME = "stayhome";
        public static final String BACK_TO_HOME = "backtohome";
        public static final String SUCCESS = "success";
    }

    /**
     * 浮层抽出方式
     */
    public static final class InviteStyle {
        public static final String WHITE_LAYER = "white_layer";
        public static final String GRAY_LAYER = "gray_layer";
    }

    public static final class MatchInviteType {
        public static final String ONLY_BEHAVIOR = "only_behavior";
        public static final String BEHAVIOR_AND_BACK = "behavior_and_back";
        public static final String BEHAVIOR_AND_STAY = "behavior_and_stay";
        public static final String BEHAVIOR_AND_INTERCEPT = "behavior_and_intercept";
        public static final String BEHAVIOR_TINY_APP_NPS = "behavior_tinyapp_nps";
        public static final String BEHAVIOR_AND_TINY_APP_CLOSE = "behavior_and_tiny_app_close";
    }

    /**
     * onBackPress        点击系统物理返回按键
     * titlebar           点击titlebar的返回按钮
     * finish             自动销毁
     */
    public static final class InterceptPoint {
        public static final String ON_BACK_PRESS = "onBackPress";
        public static final String TITLE_BAR = "titlebar";
        public static final String FINISH = "finish";
    }

    /**
     * 容器显示类型
     * DEFAULT      小容器
     * FULL_SCREEN  大容器，全屏
     */
    public static final class ContainerType {
        public static final String DEFAULT = "default";
        public static final String FULL_SCREEN = "full_screen";
    }

    public static final class InvitationType {
        /**
         * The three styles use 0, 1 and 2, so a new style needs a value outside that set.
         */
        public static final int COMMON_FLOAT = 0; // 普通悬浮窗样式
        public static final int BACK_INTERCEPT = 1; // 页面关闭时半透明弹窗样式
        public static final int BACK_INTERCEPT_WITHOUT_FLOAT = 2; // 页面关闭时悬浮窗样式
    }

    public static final class QuestionAction {
        /**
         * Actions are numbered from 1, so an int field left at its default of 0 matches none of
         * them.
         */
        public static final int IMPRESSION = 1;
        public static final int ANSWER = 2;
        public static final int CLOSE = 3;
    }

    /**
     * 页面类型
     * h5   h5页面
     * tab  tab
     * view view
     */
    public static final class PageType {
        public static final String H5 = "h5";
        public static final String TAB = "tab";
        public static final String VIEW = "view";
    }

    public static final class QuestionType {
        /**
         * Plain question types take 1 to 7, targeted types sit in the 10001 to 10006 band, and
         * usability detection starts a separate band at 20001.
         */
        public static final int COMMON_QUESTION = 1;
        public static final int EXPERIENSE_QUESTION = 2;
        public static final int PAGE_SHOW_QUESTION = 3;
        public static final int PAGE_STAY_QUESTION = 4;
        public static final int PAGE_BACK_INTERCEPT_QUESTION = 5;
        public static final int PAGE_BACK_INVITE_QUESTION = 6;
        public static final int BEHAVIOR_QUESTION = 7;

        /**
         * Each targeted code is 10000 plus a plain code. For example, 10003 minus 10000 gives 3,
         * which is PAGE_SHOW_QUESTION. For 10005 and 10006, though, the names differ from those of
         * types 5 and 6, so the arithmetic does not guarantee matching meanings.
         */
        public static final int COMMON_TARGETED_QUESTION = 10001;
        public static final int EXPERIENSE_TARGETED_QUESTION = 10002;
        public static final int PAGE_SHOW_TARGETED_QUESTION = 10003;
        public static final int PAGE_STAY_TARGETED_QUESTION = 10004;
        public static final int BACK_TARGETED_QUESTION = 10005;
        public static final int ACTIVE_SERVICE_BACK_TARGETED_QUESTION = 10006;

        public static final int USABILITY_DETECTION = 20001;
    }

    /**
     * 悬浮窗显示位置
     * messagebox    消息盒子
     * businesspage  业务页面
     */
    public static final class InvitateLocation {
        public static final String MESSAGEBOX = "messagebox";
        public static final String BUSINESSPAGE = "businesspage";
    }

    /**
     * 触发对问卷支持的处理方式
     * rpc     拉取问卷
     * invite  拉取并展示问卷
     * log     秘密调查
     */
    public static final class MatchAction {
        /**
         * These three strings are compared as exact, lower-case values, so "RPC" would match none
         * of them.
         */
        public static final String RPC = "rpc";
        public static final String INVITE = "invite";
        public static final String LOG = "log";
    }

    public static final String BIZ_NAME = "bizName";
    // 触发问卷对应问卷的ID
    public static final String SPM_ID = "spmId";
    // 触发问卷对应问卷的Scene
    public static final String BIZ_SCENE = "bizScene";
    //  问卷类型
    public static final String INVITE_TYPE = "questionType";
    //  问卷匹配策略对应的类型(触发问卷类型)
    public static final String MATCH_INVITE_TYPE = "inviteType";
    //  问卷匹配策略对应的处理方式
    public static final String MATCH_MODE = "matchMode";
    //  问卷匹配策略
    public static final String MATCH_ACTION = "matchAction";
    //  问卷匹配策略对应的触发问卷ID
    public static final String SCOPE = "scope";

    //Nps tiny app stayTime, 当app进入前台或在前台内跳转页面，超过此时间，则弹出nps问卷
    public static final String NPS_STAY_TIME = "stayTime";

    //Nps targeted tiny app ids
    public static final String NPS_TINYAPP_IDS = "tinyAppIds";

    //nps/可用性测试监测模式
    public static final String MONITOER_MODE = "monitorMode";

    //nps/可用性测试忽略异常行为
    public static final String UNEXPECTED_BEHAVIOR = "unexpectedBehavior";

    public static final String HOME_PAGES = "homepages";

    public static final String END_PAGE = "endpage";

    public static final String INVITATE_LOCATION = "invitateLocation";

    public static final String VALUE = "value";
    /**
     * STAY_HOME_AGAIN only extends the "stayhome" string, so a check with startsWith("stayhome")
     * would match both it and STAY_HOME.
     */
    public static final String STAY_HOME = "stayhome";
    public static final String STAY_HOME_AGAIN = "stayhomeagain";
    public static final String BACK_TO_HOME = "backtohome";
    public static final String LAST_INVITE_DATE = "lastInviteDate";
    public static final String HOOK_ACTIVITY_LAYOUT = "hookActivityLayout";

    public static final class LiteProcessAction {
        /**
         * These process actions are 0, 1 and 2. Since they are ints compared by value, a new
         * action must not reuse one of them.
         */
        public static final int LITE_ACTION_START_QUESTION_ACTIVITY = 0;
        public static final int LITE_ACTION_START_IN_PROCESS_ACTIVITY = 1;
        public static final int LITE_ACTION_START_TARGETED_ACTIVITY = 2;
    }

    /**
     * Color.parseColor runs during class initialization, so these two fields are not compile-time
     * constants and are read at run time rather than copied into callers. A six-digit "#rrggbb"
     * string yields an opaque color with alpha 0xFF.
     */
    public static final int UONE_ACTION_TEXT_COLOR = Color.parseColor("#2e9cc3");
    public static final int UONE_ACTION_BG_COLOR = Color.parseColor("#ff472e");
    /**
     * "MAX" and "MIN" are upper case, so String.equals treats them as different from "max" or
     * "min".
     */
    public static final String VERSION_MAX = "MAX";
    public static final String VERSION_MIN = "MIN";

    public static final String TARGET_PAGE = "targetpage";

    public static final String RSA_KEY = "rsaKey";

    public static final String KEY = "key";

    public static final String MAIN_BUTTON_TEXT = "mainBtnText";
    public static final String SUB_TITLE = "subTitle";
    public static final String BUTTON_TEXT_DESC = "desc";

    public static final String PROCESS_NAME = "processName";

    public static final String NETWORK = "network";
    public static final String DEVICE_INFO = "devInfo";
    public static final String PRODUCT_VERSION = "productVersion";
    public static final String QUESTION_INDEX = "index";

    public static final class CASHIER_BROADCAST {

        /**
         * Each test action is the matching production action with "Test" appended. For example,
         * "KEnterMiniPayViewNotification" becomes "KEnterMiniPayViewNotificationTest", so the two
         * sets never collide.
         */
        public static final String ACTION_CASHIER_ENTER_TEST = "KEnterMiniPayViewNotificationTest";
        public static final String ACTION_CASHIER_EXIT_TEST = "KExitMiniPayViewNotificationTest";
        public static final String ACTION_CASHIER_RESULT_TEST = "KEnterResultPageNotificationTest";
        public static final String ACTION_CASHIER_ENTER = "KEnterMiniPayViewNotification";
        public static final String ACTION_CASHIER_EXIT = "KExitMiniPayViewNotification";
        public static final String ACTION_CASHIER_RESULT = "KEnterResultPageNotification";

    }

    public static final class TABLAUNCHER_BROADCAST {

        /**
         * Unlike the cashier actions, these names carry a dotted package-style prefix, and they
         * must be matched in full.
         */
        public static final String LAUNCHER_STATUS_CHANGED = "com.alipay.mobile.LAUNCHER_STATUS_CHANGED";
        public static final String LAUNCHER_TAB_CHANGED = "com.alipay.mobile.LAUNCHER_TAB_CHANGED";


    }

    /**
     * Like the other keys, these are exact case-sensitive strings. USER_CLOSE_COUNT
     * ("userCloseCount") is camelCase, unlike snake_case keys such as COOLDOWN_DAY.
     */
    public static final String AUTO_TRACK_ACTIVITY = "autoTrackActivity";
    public static final String BEHAVIOR_TYPE = "behaviorType";
    public static final String BEHAVIOR = "behavior";
    public static final String USER_CLOSE_COUNT = "userCloseCount";

}
