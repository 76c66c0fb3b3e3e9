/*
 * Groups switch key strings into three nested constant interfaces and builds sets from them when
 * the class loads. For each interface class, ConstantSets.valuesOf returns a HashSet: CXXOrangeKey
 * gives cxxOrangeKeys, InitOrangeKey gives initOrangeKeys, and allKeys merges the CXXOrangeKey and
 * OrangeKey sets. The InitOrangeKey set is kept apart and is not merged into allKeys here. Several
 * strings are declared in more than one interface, so what a lookup reaches depends on the string
 * value, not on which interface holds the constant.
 */
package com.taobao.android.velsaro.behavixswitch;

import com.taobao.android.velsaro.ConstantSets;

import java.util.HashSet;
import java.util.Set;

/**
 * BehaviX常量集合
 */
public final class SwitchConstantKey {

    /**
     * Must stay declared above allKeys. Static fields initialize in source order and allKeys reads
     * this field while it initializes, so moving it below would pass null to addAll and throw a
     * NullPointerException during class initialization.
     */
    public static final HashSet cxxOrangeKeys  = ConstantSets.valuesOf(CXXOrangeKey.class);

    /**
     * Built by an anonymous HashSet subclass whose instance initializer runs the two addAll calls
     * once, at class load. The field is final, but the set is an ordinary mutable HashSet shared
     * by every reader.
     */
    public static final Set<String> allKeys = new HashSet<String>() {
        {
            addAll(cxxOrangeKeys);
            // A string present in both returned sets is stored once, since a HashSet drops equal
            // elements. For example, CXXOrangeKey and OrangeKey both declare compensateErrorCodes
            // and brTaskBlackIds.
            addAll(ConstantSets.valuesOf(OrangeKey.class));
        }
    };

    /**
     * Declared after allKeys and read by neither initializer above, so its position does not
     * affect them. It draws only on InitOrangeKey.
     */
    public static final HashSet initOrangeKeys = ConstantSets.valuesOf(InitOrangeKey.class);

    /**
     * Keys collected into initOrangeKeys. The strings nativeAlgoNames, nativeAlgoSample2 and
     * enableUppHubRequest are also declared in CXXOrangeKey, so both interfaces carry these same
     * strings.
     */
    public interface InitOrangeKey {
        String K_ENABLE_SWITCH_FIRST          = "enableSwitchFirst";
        String K_ENABLE_BHXCPP                = "enableBHXCXXEdition";
        // 支持的设备等级
        String K_NATIVE_ALGO_SUPPORT_DEVICE_LEVEL    = "nativeAlgoSupportDeviceLevels";
        String K_NATIVE_ALGO_NAMES = "nativeAlgoNames";
        String K_NATIVE_ALGO_SAMPLE  = "nativeAlgoSample2";

        String K_ENABLE_BHXCPP_EXPOSE_SCROLL    = "enableSECXXBranch";
        // 替换utListener
        String K_ENABLE_CHANGE_UTLISTENER = "enableChangeUTListener";
        String K_FRAGMENT_WAIT                = "fragmentWait";
        String K_ENABLE_MIDDLEWARE_EVENT      = "enableMiddlewareEvent";
        String K_ENABLE_ALIVE_THREAD          = "enableAliveThread";
        String K_ENABLE_ALL_DATA              = "enableAllData";
        String K_ENABLE_MULTI_PROCESS         = "enableMultiProcess";
        String K_BACKGROUND_SWITCH            = "backgroundSwitch";
        String K_ENABLE_PERFORMANCE_COLLECTOR = "enableOnlinePerformanceCollector";
        String K_ENABLE_UM2_TRACKER = "enableUM2Tracker";

        String K_ENABLE_UPP = "enableUPP";
        String K_ENABLE_UPP_STORE_FIX = "enableUppStoreFix";
        String K_UCP_IGNORE_SERVICE_CACHE = "ucpIgnoreServiceCache";
        String K_ENABLE_REGISTER_UTPLUGIN = "enableRegisterUTPlugin";

        /**
         * Also declared in CXXOrangeKey, so this string reaches allKeys through cxxOrangeKeys even
         * though InitOrangeKey itself is not merged there.
         */
        String K_UPP_HUB_REQUEST = "enableUppHubRequest";
    }

    /**
     * Keys merged into allKeys together with CXXOrangeKey. This interface has no set field of its
     * own.
     */
    public interface OrangeKey {
        String K_ALMELOR_HISTORY_EVENT_CLEAR_COUNT = "almeLorHistoryEventClearCount";
        String K_ALMELOR_HISTORY_EVENT_COUNT = "almeLorHistoryEventCount";
        String K_UCP_DEFAULT_TRACK_SAMPLING = "ucpDefaultTrackSampling";

        // 输出所有日志开关
        String K_ENABLE_ALL_LOGS = "enableAllLogs2";

        // 控制是否启用CEP
        String K_ENABLE_CEP = "enableCEP";

        String K_ENABLE_CXX_BUFS = "enableBHXCXXBUFS";

        String K_ENABLE_HOMEPAGE_MONITOR = "enableHomepageMonitor";

        // BHX初始化一次
        String K_BX_INIT_ONCE = "bxInitOnce";
        String K_ENABLE_PAGE_CHECK_ALL_CONFIG = "enablePageCheckAllConfig";

        // java层的处理性能优化
        String K_ENABLE_JAVA_OPTIMIZE = "enableJavaOptimize";

        String K_ENABLE_UCPSERVICE_WUA = "enableUCPServiceWUA";
        String K_COMPENSATE_ERROR_CODES = "compensateErrorCodes";

        // UT插件sample
        String K_UT_UPLOAD_SAMPLE = "utUploadSample";

        String K_ENABLE_UCPCACHE_EVENT = "enableUCPCacheEvent";

        String K_ENABLE_LOCAL_FEATURE = "enableLocalFeature";
        String K_BIZARGS_RULES_CONFIG = "bizArgsRulesConfig";
        String K_BIZARGS_CONFIG = "bizArgsConfig";

        /**
         * Code reading this value passes the string triggerDuplicateExpiresMs, not anything
         * derived from the constant name. CXXOrangeKey declares the same string under the same
         * constant name.
         */
        String K_UCP_TASK_MONITOR_TIME_OUT   = "triggerDuplicateExpiresMs";

        String K_LOG_LEVEL = "logLevel";

        String K_UCP_MODEL_TIMEOUT   = "ucpModelTimeout2";

        String K_NODE_FILTERS = "nodeFilters";
        String K_UT_EVENT_FILTERS = "utEventFilters";

        String K_TASK_BLACK_LIST    = "brTaskBlackIds";

        String K_BIZARGKVS_GENERIC_BLACKLIST = "bizArgKVSGenericParseBlacklist";

        String K_ENABLE_INTERNAL_EVENT = "enableInternalEvent";

        @Deprecated
        String K_SUPPORT_DEVICE_LEVEL = "supportDeviceLevels";
        String K_UPP_CONFIG = "uppConfig";
        /**
         * K_UPP_PLAN_CONFIG_BY_GATEWAY and K_UPP_PLAN_CONFIG hold the same string uppPlanConfig,
         * so either constant reaches the same entry, and a set built from these values holds it
         * once.
         */
        String K_UPP_PLAN_CONFIG_BY_GATEWAY = "uppPlanConfig";
        String K_UPP_PLAN_CONFIG = "uppPlanConfig";
        // 决策等级
        @Deprecated
        String K_UPP_DECISION_LEVELS = "uppDecisionLevels";
        @Deprecated
        String K_UPP_LAUNCH_REQ_TIME_INTERVAL = "uppLaunchReqTimeInterval";
        // hub request random时间间隔
        @Deprecated
        String K_UPP_HUB_REQUEST_RANDOM_TIME = "uppHubRequestRandomTime";
        // UPP plan采样率
        String K_UPP_TRACK_SAMPLING = "uppTrackSampling";
        String K_ENABLE_FAILED_POST_NOTIFICATION = "enableUppFailedPostNotification";
        String K_UPP2_FAILED_POST_ERROR_CODE_BLACK_LIST = "upp2FailedPostErrorCodeBlackList";
        String K_UPP2_FAILED_LOG_ERROR_CODE_BLACK_LIST = "upp2FailedLogErrorCodeBlackList";
        @Deprecated
        String K_ENABLE_UPP2_FAILED_POST_NOTI = "enableUpp2FailedPostNoti2";

        String K_ENABLE_UT_PLUGIN = "enableUtPlugin";
        String K_ENABLE_IPV = "enableIPV";
        String K_ENABLE_NEW_IPV = "enableNewIPV";

        String K_ENABLE_CASUALLY_LOG = "enableCasuallyLog";

        String K_ENABLE_REAL_TIME_UT_DEBUG_GRAY = "isEnableRealTimeUt";

        String K_ENABLE_EXPOSE_SERIES = "enableExpSeries";
        String K_ENABLE_START_PERCENT_DECODE    = "enablePercentDecode";
        String K_EXPOSE_MAX_RECORD_COUNT = "exposeMaxRecordCount";

        String K_ENABLE_EXPOSE_FOCUS_DUR = "enableExpFocusDur";
        // exp duration是否支持scroll
        String K_EXP_DUR_SUPPORT_SCROLL = "isExpUpdateSupportScroll";
        String K_ENABLE_UPDATE_CXX = "enableUpdateEventForCXX";

        String K_ENABLE_REGISTER_UCP_PLANS_IN_MAIN_THREAD = "registerUcpPlansMainThread";
        // ut插件数据回流配置
        String K_UCP_UT_ARG1_BLACK_LIST = "ucpBackflowArg1BlackList";
        // 是否使用UCP的服务过期时间
        String K_UCP_SERVICE_EXPIRE_TIME = "ucpServiceExpireTime";
        @Deprecated
        String K_UCP_SERVICE_VERSION = "ucpServiceVersion";

        /**
         * Shares its constant name with CXXOrangeKey.K_UPP_MODE but not its string (uppMode here,
         * uppModeCpp there), so the qualifying interface decides which key is read.
         */
        String K_UPP_MODE = "uppMode";

        @Deprecated
        String K_ENABLE_SCHEME_REPEAT_CALL_POP = "enableSchemeRepeatCallPOP";

        String K_ENABLE_POP_FATIGUE = "enableUCPPopFatigue";
        String K_FATIGUE_SUMMARY_LIST = "fatigueSummaryList";

        String K_UCP_PUSH_CHECK_LIST_STR = "pushCheckListStr";
        String K_ENABLE_SKU_PV = "enableSKUPV";

        String K_ENABLE_PV_URL = "enablePVUrl";

        // UCP register request data保存
        @Deprecated
        String K_ENABLE_UCP_REGISTER_CACHE_SAVE = "enableUCPRegisterCache";
        @Deprecated
        String K_ENABLE_UCP_REQUEST_DELEGATE = "enableUCPRequestDelegate";
        @Deprecated
        String K_ENABLE_UCP_FRONT_EVENT = "enableUCPFrontEvent";
        String K_ENABLE_UCP_POP_CHECK = "enableUCPPopCheck";
        String K_UCP_CONVERT_PROTOCOL_SCHEME_IDS = "ucpConvertProtocolSchemeIds";
        String K_UCP_ENABLE_HOT_START_DECISION = "ucpEnableHotStartDecision";
        String K_ENABLE_POP_CENTER_STATE        = "enablePopCenterState";
        String K_ENABLE_BIZ_CUSTOM_SCENE_CHANGED = "enableBizCustomSceneChanged";
        String K_ENABLE_EVENT_AND_CONFIG_TO_POP = "enableEventAndConfigToPOP";
        String K_ENABLE_NEW_POP_LAYER_ACTION = "enableNewPopLayerAction";

        String K_ENABLE_CUT_URL_SCENE = "enableCutUrlScene";

        String K_ENABLE_POP_COLD_MONITOR = "enablePOPColdMonitor";

        // 下游决策失败的code黑名单
        String K_ENABLE_FAILED_POST_ERROR_CODE_BLACK_LIST = "uppFailedPostErrorCodeBalckList";
        String K_UCP_CANCEL_ARG1_LIST = "cancelArg1List";

        String K_ENABLE_MTOP_SESSION = "enableMtopSession";
        String K_ENABLE_MTOP_USER_ID = "enableMTOPUserId";

        // velsaro config
        String K_VELSARO_CONFIG = "velsaRoConfig";
        String K_TABLE_CONFIG = "tableConfig";
        String K_BR_ACTIVITY_MONITOR_NAMES = "brActivityMonitorNames";

        String K_UT_IS_CHANGE_CUSTOM_NUM = "isChangeUTCustomNum";
    }

    /**
     * Keys collected into cxxOrangeKeys and, through it, into allKeys. Several values repeat
     * strings from OrangeKey or InitOrangeKey, while K_UPP_MODE here differs from the OrangeKey
     * one.
     */
    public static interface CXXOrangeKey { // for cxx
        String KBHX_ORANGE_BHX_ACTION_COUNT_SAMPLE = "bhxActionCountSample2";
        String KBHX_ORANGE_BHX_THREAD_STATUS_SAMPLE = "bhxThreadStatusSample";

        // Feature 的采样占比
        String KBHX_ORANGE_GETFEA_MODULO_UPLOAD = "getFeaUploadModulo";


        String KBHX_ORANGE_CXX_DBMETA_DURATION = "execDBMetaInfosDuration";
        String KBHX_ORANGE_ENABLE_DBMETA_UPLOAD =
            "enableBHXCXXDBMetaInfos"; // DBMetaInfo上报
        String KBHX_ORANGE_ENABLE_REQUEST_DB_QUERY =
            "enableRequestDBQuery";
        String KBHX_ORANGE_ENABLE_SAVE_PUSH_STATE   = "enableSavePushState";
        // CXX 数据库 BatchInsert 的开关
        String KBHX_ORANGE_ENABLE_DB_MERGE_INSERT = "enableDBMergeInsert";

        String K_DB_BATCH_MULTI_EVENT_SAMPLE       = "DBBatchMultiEventSample";
        String K_DB_SUCCESS_RATE_UPLOAD_SAMPLE     = "DBSuccessRateUploadSample";

        String K_DB_BATCH_SINGLE_EVENT_SAMPLE = "DBBatchSingleEventSample";
        String K_ENABLE_SAVE_DB_WITH_2202 = "enableSaveDbWith2202";

        String KBHX_ORANGE_DBMETA_MODULO_UPLOAD    = "dbMetaUploadModulo";
        String KBHX_ORANGE_BX_COLLECT_MONITOR_SAMPLE = "bxCollectMonitorSample";

        String K_ENABLE_DB_MONITOR_BY_DATATYPE  = "enableDBMonitorByDataType";
        String KBHX_ORANGE_BIZARG_MAX_DB_LEN = "bizArgMaxDBLen";
        String KBHX_ORANGE_BIZARGS_FILTER = "bizArgsFilter";

        String KBHX_ORANGE_ENABLE_BHX_UPLOAD_DATA = "enableBHXUploadDataV4";
        String KBHX_ORANGE_ENABLE_BHX_UPLOAD_SETTINGS = "BHXDataChannelSettings";
        String KBHX_ORANGE_BHX_UPLOAD_DATA_SETTINGS = "bhxUploadDataSettings";

        String KBHX_ORANGE_ENABLE_CXX_BUFS = "enableBUFS20220303";
        String KBHX_ORANGE_IS_PROTOCOL_MATCH_OPT_SAMPLE  = "isBufsProtocolMatchOptSample";

        String KBHX_ORANGE_BUFS_ENABLE_MTOP  = "enableBUFSMTOP";
        // 是否执行 graph feature
        String KBHX_ORANGE_BUFS_GRAPH_ENABLE = "enableBUFSGraphFea";
        // 序列化协议
        String KBHX_ORANGE_BUFS_GENERATE_PROTOCOL = "bhxcxxBUFSGenProtocol";
        // 反序列化协议
        String KBHX_ORANGE_BUFS_RETURN_PROTOCOL   = "bhxcxxBUFSRetProtocol";

        // 特征耗时监控
        String KBHX_ORANGE_BUFS_COST_MONITOR_SAMPLE    = "bufsCostMonitorSample";
        String KBHX_ORANGE_BUFS_MTOP_DELAY             = "bufsMtopDelayReqGap";
        String KBHX_ORANGE_BUFS_MTOP_FORCE_NUM         = "bufsMtopForceNum";
        // featurue encode 数组分隔符
        String KBHX_ORANGE_BUFS_FEA_ENCODE_SEPARATOR   = "bufsFeaEncodeSeparator";

        // 对于bufs pv更新数据库的blacklist
        String KBHX_ORANGE_BUFS_PV_UPDATE_DB_BLACKLIST = "bufsPvUpdateDbBlacklist";

        String K_BIZARGS_ALIAS_CONFIG_READ                 = "bizArgsAliasConfigRead";
        String K_BIZARGS_ALIAS_CONFIG_WRITE                 = "bizArgsAliasConfigWrite";
        /**
         * Same strings as OrangeKey.K_COMPENSATE_ERROR_CODES and
         * OrangeKey.K_ENABLE_UCPSERVICE_WUA. Changing only one copy would make the two interfaces
         * name different entries.
         */
        String K_COMPENSATE_ERROR_CODES = "compensateErrorCodes";
        String K_ENABLE_UCPSERVICE_WUA = "enableUCPServiceWUA";
        String K_ENABLE_UCP_TASK_WAIT = "enableUCPTaskWait";
        String K_FEEATURE_TALBE_CONFIG = "featureTableConfigs";
        String K_IS_UCP_FEA_UPLOAD_STRIP_KEYS_SAMPLE = "isUCPFeaUploadStripKeysSample";
        String K_LAMBDA_PARAM_OPT_SAMPLE = "lambdaMoveOptSample";
        String K_MONITOR_FEA_19997_SAMPLE = "monitorFea19997Sample";

        /**
         * Same strings as InitOrangeKey.K_NATIVE_ALGO_NAMES and
         * InitOrangeKey.K_NATIVE_ALGO_SAMPLE. The constant names differ in letter case, so each is
         * referenced by its own spelling.
         */
        String K_NATIVE_ALGO_Names = "nativeAlgoNames";
        String K_NATIVE_ALGO_SAMPLE    = "nativeAlgoSample2";

        // 是否开启新版互斥逻辑
        String K_MUTEX_USE_FATIGUE = "enableNewMutex";
        String K_ENABLE_POP_FATIGUE_RESULT_UPLOAD = "enablePopFatigueResultUpload";
        String K_POP_FATIGUE_UPLOAD_CACHE_COUNT = "popFatigueUploadCacheCount";
        String K_POP_FATIGUE_UPLOAD_CACHE_DAYS  = "popFatigueUploadCacheDays";
        String K_FATIGUE_SUMMARY_DAYS           = "fatigueSummaryDays";
        String K_FATIGUE_CACHE_CLEAR_LIMIT_ROWS = "fatigueCacheClearLimitRows";

        String K_PUSH_BLACK_ID_LIST = "pushBlackIdList";
        String K_PUSH_CACHE_TIME = "pushCacheTime";

        // SplashAd 检查列表
        String K_SPLASH_ADCHECK_LIST            = "splashADCheckList";
        // SplashAd 降级配置
        String K_SPLASH_ADDOWNGRADE_INDEX_ID    = "splashADDowngradeIndexId";
        String K_SPLASH_ADDOWNGRADE_URL         = "splashADDowngradeUrl";
        String K_UPLOAD_UM_POP_ERROR_CODES      = "uploadUMPOPErrorCodes";

        /**
         * The first two repeat the OrangeKey strings brTaskBlackIds and triggerDuplicateExpiresMs,
         * and the third repeats the InitOrangeKey string enableUppHubRequest. Each therefore
         * appears once in allKeys, and editing one copy alone splits them into separate keys.
         */
        String K_TASK_BLACK_LIST    = "brTaskBlackIds";
        String K_UCP_TASK_MONITOR_TIME_OUT   = "triggerDuplicateExpiresMs";
        String K_UPP_HUB_REQUEST = "enableUppHubRequest";
        /**
         * Differs from OrangeKey.K_UPP_MODE, whose string is uppMode, so allKeys contains both
         * uppMode and uppModeCpp as distinct entries.
         */
        String K_UPP_MODE = "uppModeCpp";
    }

}
