/*
 * Groups the fixed string keys that the template code hands to its logging and statistics calls: a
 * category, error type, point type and rollback type, plus timing, count and error keys.
 * TemplateService, for one, passes ET_TEMPLATE with EC_TPL_RPC_INIT_TRANS_EX to
 * LogFactory.traceException and StatisticCollector.addError when it cannot create a transport. The
 * class holds only public static final String constants, with no state or methods. Each one is
 * therefore a compile-time constant that Java inlines into its callers, so changing a value
 * changes the report key only once those callers are recompiled.
 */
package com.alipay.android.app.cctemplate;

/**
 * 声明动态模板需要的统计
 */

public class TemplateValue {

    // Category
    public static final String CT_TEMPLATE = "tpl";
    // ErrorType
    public static final String ET_TEMPLATE = "tpl";
    // PointType
    public static final String PT_TEMPLATE = "tpl";
    /**
     * The second point type beside PT_TEMPLATE; the category, error type, first point type and
     * rollback type above all share the value tpl, so they differ only in which argument slot they
     * fill.
     */
    public static final String PT_TEMPLATE_UPDATE = "tplUpdate";
    // Rollback
    public static final String ROLLBACK_TYPE = "tpl";

    //#####################
    //# 关键点耗时统计
    //#####################
    // 预加载key值
    public static final String PC_TPL_PRELOAD_TIME = "TplPreloadTime";
    // 获取加密模板信息的网络请求。从发起请求，到完成网络传输的耗时。
    public static final String PC_TPL_RPC_QUERY_TEMPLATE_TIME = "TplRpcQueryTemplateTime";
    // 同步模板网络请求的耗时
    public static final String PC_TPL_RPC_SYNC_TPLS_TIME = "TplRpcSyncTplsTime";
    // 解密耗费时间。
    public static final String PC_TPL_DECRYPT_DATA = "decryptData";

    //#####################
    //# 关键点统计
    //#####################
    // 无法创建模板传输实例
    public static final String EC_TPL_RPC_INIT_TRANS_EX = "TplRpcInitTransEx";
    
    // 候选模板计数
    public static final String CC_TPL_CANDIDATE_COUNT = "TplCandidateCount";
    /**
     * The candidate flow has a general exception key and, on the next line, a separate key for
     * parse exceptions, so a parse fault is counted apart from the others.
     */
    public static final String EC_TPL_CANDIDATE_EX = "TplCandidateEx";
    public static final String EC_TPL_CANDIDATE_TPLS_PARSE_EX = "TplCandidateTplsParseEx";

    //#####################
    //# 静态工具类错误码
    //#####################
    public static final String EC_TPL_LOCAL_EXIST_EX = "TplLocalExistEx";
    /**
     * There is one error key per local file step (exists check, delete, mkdir, clearing a
     * directory, write, read and Base64), so a report shows which step threw.
     */
    public static final String EC_TPL_LOCAL_DELETE_EX = "TplLocalDeleteEx";
    public static final String EC_TPL_LOCAL_MKDIR_EX = "TplLocalMkdirEx";
    public static final String EC_TPL_LOCAL_CLEAR_DIR_EX = "TplLocalClearDirEx";
    public static final String EC_TPL_LOCAL_WRITE_EX = "TplLocalWriteEx";
    public static final String EC_TPL_LOCAL_READ_EX = "TplLocalReadEx";
    public static final String EC_TPL_LOCAL_BASE64_EX = "TplLocalBase64Ex";
    /**
     * The CC_ prefix marks a count key, as with CC_TPL_CANDIDATE_COUNT, unlike the EC_ error keys
     * around it.
     */
    public static final String CC_TPL_LOCAL_TEMPLATE_DIRTY = "TplLocalTemplateDirty";
    /**
     * A Base64 null result has its own key, apart from the Base64 exception key above, so an empty
     * result and a thrown one are told apart.
     */
    public static final String EC_TPL_LOCAL_BASE64_NULL = "TplLocalBase64Null";
    public static final String EC_TPL_LOCAL_SAVE_ILLEGAL = "TplLocalSaveIllegal";
    public static final String EC_TPL_LOCAL_GET_ILLEGAL = "TplLocalGetIllegal";
    /**
     * Async call and async write failures get separate keys, and the CDN degrade key after them
     * sits in this local-tool group rather than in the CDN group below.
     */
    public static final String EC_TPL_LOCAL_ASYNC_CALL_EX = "TplLocalAsyncCallEx";
    public static final String EC_TPL_LOCAL_ASYNC_WRITE_EX = "TplLocalAsyncWriteEx";
    public static final String EC_TPL_LOCAL_CDN_DEGRADE_EX = "TplLocalCdnDegradeEx";

    //#####################
    //# 模板管理typecode
    //#####################
    public static final String EC_TPL_MANAGER_BIRD_PARAMS_NULL = "TplManagerBirdParamsNull";
    /**
     * Null and illegal BirdNest parameters are reported under separate keys.
     */
    public static final String EC_TPL_MANAGER_BIRD_PARAMS_ILLEGAL = "TplManagerBirdParamsIllegal";
    /**
     * Two exception keys for template checking, numbered 1 and 2, so that each case reports under
     * its own name.
     */
    public static final String EC_TPL_MANAGER_CHECK_TPL_1_EX = "TplManagerCheckTpl_1_Ex";
    public static final String EC_TPL_MANAGER_CHECK_TPL_2_EX = "TplManagerCheckTpl_2_Ex";
    public static final String EC_TPL_MANAGER_TPLVERSION_ILLEGAL = "TplManagerTplversionIllegal";
    /**
     * A count key for the check status, placed among the manager's error keys.
     */
    public static final String CC_TPL_CHECK_TPL_STATUS = "TplCheckStatus";
    public static final String EC_TPL_MANAGER_PARSE_FROM_JSON_EX = "TplManagerParseFromJsonEx";
    public static final String EC_TPL_ASSET_FIND_EX = "TplAssetsFindEx";
    public static final String EC_TPL_ASSET_PARSE_EX = "TplAssetsParseEx";
    public static final String CC_TPL_ASSET_GET_NULL = "TplAssetsGetNull";
    /**
     * This has the same string as EC_TPL_ASSET_FIND_EX, so reports made through either constant
     * land on one key.
     */
    public static final String EC_TPL_ASSETS_FIND_EX = "TplAssetsFindEx";
    public static final String EC_TPL_ASSETS_READ_EX = "TplAssetsReadEx";

    //#####################
    //# 下载模板typecode
    //#####################
    public static final String CC_TPL_DOWNLOAD_TEMPLATE_EXIST = "TplDownloadTemplateExist";
    /**
     * Download outcomes are split into an existing template (a count), an exception, a null
     * result, a save exception, a save failure and a logging exception.
     */
    public static final String EC_TPL_DOWNLOAD_EX = "TplDownloadEx";
    public static final String EC_TPL_DOWNLOAD_NULL = "TplDownloadNull";
    public static final String EC_TPL_DOWNLOAD_SAVE_EX = "TplDownloadSaveEx";
    public static final String EC_TPL_DOWNLOAD_SAVE_FAILED = "TplDownloadSaveFailed";
    public static final String EC_TPL_DOWNLOAD_LOG_EX = "TplDownloadLogEx";

    //#####################
    //# CDN的typecode
    //#####################
    public static final String EC_TPL_CDN_THREAD_EX = "TplCdnThreadEx";
    /**
     * CDN keys cover the thread, creating the download, conversion, decryption, the download
     * itself and the request.
     */
    public static final String EC_TPL_CDN_CREATE_DOWNLOAD_EX = "TplCdnCreateDldEx";
    public static final String EC_TPL_CDN_CONV_TMS_EX = "TplCdnConvTmsEx";
    public static final String EC_TPL_CDN_DECRYPT_EX = "TplCdnDecryptEx";
    public static final String EC_TPL_CDN_DOWNLOAD_EX = "TplCdnDownloadEx";
    public static final String EC_TPL_CDN_DO_REQUEST_EX = "TplCdnDoRequestEx";
    /**
     * A hash error and an empty response are separate keys, so bad content and missing content are
     * counted apart.
     */
    public static final String EC_TPL_CDN_HASH_ERROR = "TplCdnHashError";
    public static final String EC_TPL_CDN_EMPTY_RESP = "TplCdnEmptyResp";
    /**
     * Failure and fallback are distinct keys, so a fallback is not counted as a failure.
     */
    public static final String EC_TPL_CDN_HAS_FAILURE = "TplCdnHasFailure";
    public static final String EC_TPL_CDN_HAS_FALLBACK = "TplCdnHasFallback";

    //#####################
    //# 同步相关typecode
    //#####################
    public static final String CC_TPL_SYNC_RECEIVED_COUNT = "TplSyncReceivedCount";
    /**
     * Sync keys cover a received count, a receive exception, an unzip exception, an MD5 mismatch
     * and a register exception.
     */
    public static final String EC_TPL_SYNC_RECEIVED_EX = "TplSyncReceivedEx";
    public static final String EC_TPL_SYNC_UNZIP_EX = "TplSyncUnzipEx";
    public static final String EC_TPL_SYNC_MD5_UNMATCH = "TplSyncMd5Unmatch";
    public static final String EC_TPL_SYNC_REGISTER_EX = "TplSyncRegisterEx";
    /**
     * This is a count key, not an error key.
     */
    public static final String CC_TPL_SYNC_NOT_FOR_CASHIER = "TplSyncNotForCashier";

    //#####################
    //# preload相关错误码
    //#####################
    public static final String EC_TPL_PRELOAD_EX = "TplPreloadEx";

    //#####################
    //# 存储工具相关错误码
    //#####################
    public static final String EC_TPL_SETTING_PUT_LONG_EX = "TplSettingPutLongEx";
    /**
     * The settings store has one key per operation and value type: put long, put string, get long
     * and get string.
     */
    public static final String EC_TPL_SETTING_PUT_STRING_EX = "TplSettingPutStringEx";
    public static final String EC_TPL_SETTING_GET_LONG_EX = "TplSettingGetLongEx";
    public static final String EC_TPL_SETTING_GET_STRING_EX = "TplSettingGetStringEx";

    //#####################
    //# 模板下载原因
    //###################
    public static final String EC_TPL_RPC_QUERY_TEMPLATE_BP_ERR = "TplRpcQueryTemplateBpErr";
    /**
     * A query-template outcome is one of four keys: a bp error, an exception, a null result or a
     * failure.
     */
    public static final String EC_TPL_RPC_QUERY_TEMPLATE_EX = "TplRpcQueryTemplateEx";
    public static final String EC_TPL_RPC_QUERY_TEMPLATE_NULL = "TplRpcQueryTemplateNull";
    public static final String EC_TPL_RPC_QUERY_TEMPLATE_FAIL = "TplRpcQueryTemplateFail";

    //#####################
    //# 键盘插件键宽问题
    //#####################
    public static final String EC_TPL_KBD_DISP_SIZE = "TplKbdDispSize";
}
