/*
 * Holds only static constants for the configuration center: retry limits, delays, cache lifetimes,
 * response codes, payload field keys, bit flags, broadcast names, storage names and separators.
 * There are no methods or state; the int and String fields are compile-time constants inlined into
 * callers, so changing one needs dependent code rebuilt, while the Long fields are read at run
 * time.
 */
package com.taobao.wswitch.constant;

/**
 * 配置中心使用的常量
 */
public class ConfigConstant {
	public static final String TAG                     = "ConfigContainer";
	/**
	 * 业务ID
	 */
	public static final int    BIZ_ID                  = 4097;

	/**
	 * 成功请求 HTTP status code
	 */
	public static final int    HTTP_200_STATUS         = 200;

	/**
	 * 最多重试次数
	 */
	public static final int    MAX_RETRY_TIME          = 1;
	/**
	 * Derived from MAX_RETRY_TIME, so with the value 1 this is 1 * 2 = 2; changing MAX_RETRY_TIME
	 * changes this too.
	 */
	public static final int    MAX_LOOP_RETRY_TIME     = MAX_RETRY_TIME * 2;

	/**
	 * 延迟执行(毫秒)
	 */
	public static final int    REQUEST_DELAY_MILLISECONDS = 10000;
	/**
	 * 60000 ms, one minute, six times REQUEST_DELAY_MILLISECONDS.
	 */
	public static final int    SET_ALLOW_UPDATE_FLAG_DELAY_MILLISECONDS = 60000;

	/**
	 * 最大响应内容长度
	 */
	public static final int    MAX_CONTENT_LENGTH      = 1024 * 20;

	/**
	 * Mtop返回码
	 */
	public static final int    MTOP_RES_CODE_100       = 100;
	public static final int    MTOP_RES_CODE_200       = 200;
	public static final int    MTOP_RES_CODE_401       = 401;
	public static final int    MTOP_RES_CODE_400       = 400;

	public static final String MTOP_RESULT_KEY         = "result";

	/**
	 * 返回Token缓存Key
	 */
	public static final String MTOP_CONFIG_TOKEN_CACHE_KEY = "l";
	public static final String MTOP_CONFIG_TOKEN_KEY       = "t";

	public static final String CONFIG_TOKEN_KEY        = "token";

	/**
	 * The text of an empty JSON object.
	 */
	public static final String DEFAULT_CONFIG_VALUE    = "{}";
	/**
	 * Both lifetimes are in milliseconds: 10 * 60 * 1000 = 600000, ten minutes.
	 */
	public static final Long   LOCAL_CONFIG_CACHE_TIME = (long) (10 * 60 * 1000);
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604800000 ms, seven days; the product is computed in int, where it
	 * fits below 2147483647, before the cast to long.
	 */
	public static final Long   LOCAL_TOKEN_CACHE_TIME  = (long) (7 * 24 * 60 * 60 * 1000);

	// 回执状态
	public static final String RECEIPT_CDN_FILE_DOWNLOAD_FAILED = "CDN_FILE_DOWNLOAD_FAILED";
	public static final String RECEIPT_CDN_FILE_PARSE_FAILED = "CDN_FILE_PARSE_FAILED";

	// 回执发送服务返回码
	public static final String MTOP_RERR_SEXCEPTION = "MC_BIZ_EXCEPTION";
	public static final String MTOP_RERR_NORESULTS  = "MC_BIZ_NORESULTS";
	public static final String MTOP_RERR_UNREGISTER = "MC_BIZ_UNREGISTER";

	/**
	 * XCommand Action
	 */
	// XCommand 检查更新命令
	public static final String XCMD_ACTION_FIELD = "f";
	/**
	 * Equal to URI_KEY, so the two can only be told apart by where they are used.
	 */
	public static final String XCMD_ACTION_UPDATE = "u";
	// XCommand 检查更新命令 -- 参数
	public static final String GROUP_KEY = "g";
	public static final String URI_KEY = "u";
	public static final String VERSION_KEY = "v";

	// XCommand 本地更新命令
	public static final String XCMD_AV_ITEM_KEY = "X_CMD_V_AV";

	// XCommand 远程请求命令
	public static final String XCMD_CV_ITEM_KEY = "X_CMD_V_CV";

	/**
	 * 配置中心新版存储文件名
	 */
	public static final String CONFIG_CENTER_STORE = "ConfigCenterStore";

	/**
	 * 服务端返回配置数据字段
	 */
	public static final String CONFIG_DATA_FIELD = "data";
	public static final String CONFIG_EXT_ATTR = "extCfgAttrs";
	public static final String CONFIG_KV_VALID_FIELD = "kcfgWithTimerMap";

	/**
	 * 配置中心 token key
	 */
	public static final String CONFIG_TOKEN_NEW_KEY = "configcontainer_token_1317593166";
	public static final String CONFIG_TOKEN_FILE = "configcontainer_token";

	/**
	 * hp 系统部分状态。<br>
	 * 第1为表是否执行回调。<br>
	 * 第2位为是否使用默认加密策略。<br>
	 * 第3位代表是否不检查本地更新直接强制更新。<br>
	 */
	public static final int SYS_STATUS_CALLBACK          = 1;
	/**
	 * Bits combine by OR and are tested by AND: SYS_STATUS_CALLBACK | SYS_STATUS_FORCE_UPDATE is 1
	 * | 4 = 5, and 5 & SYS_STATUS_DEF_ENCRYPTED is 0.
	 */
	public static final int SYS_STATUS_DEF_ENCRYPTED     = 1 << 1;
	public static final int SYS_STATUS_FORCE_UPDATE      = 1 << 2;

	/**
	 * 广播消息
	 */
	// 刷新命令
	public static final String BROADCAST_MSG_NOTIFY       = "com.taobao.taobao.config.update.notify";
	public static final String BROADCAST_TYPE_LOAD        = "load";
	public static final String BROADCAST_TYPE_UPDATE      = "update";
	// 广播参数中的消息类型key（如加载消息、刷新消息等）
	public static final String BROADCAST_TYPE_SUFFIX      = ".type";
	/**
	 * CDN
	 */
	public static final String CDN_URL                    = "http://cdn.example/tfscom/";
	/**
	 * A format pattern whose %d needs an integer argument, for example through String.format,
	 * before it is a usable address.
	 */
	public static final String CDN_URL_DAILY              = "http://img%d.daily.example/tfscom";
	/**
	 * 默认非空文件夹的前缀
	 */
	public static final String DEFAULT_FOLDER_PREFIX_V3      = "wswitch3";
	/**
	 * DEFAULT_FOLDER_PREFIX_V3 begins with this text, so a prefix test against this value also
	 * matches V3 folder names.
	 */
	public static final String DEFAULT_FOLDER_PREFIX      = "wswitch";
	/**
	 * 字符分割
	 */
	public static final String COMMA_SEPARATOR            = ",";
	public static final String UNDER_LINE_SEPARATOR       = "_";
	public static final String SLASH_SEPARATOR            = "/";
	public static final String DOLLAR_SEPARATOR           = "$";
	public static final String VERTICAL_LINE_SEPERATOR    = "|";
	public static final String HYPHENS_SEPARATOR          = "-";
	/**
	 * 默认字符集
	 */
	public static final String DEFAULT_CHARSET            = "UTF-8";
	/**
	 * ISO-8859-1 maps each byte 0 to 255 to one char and back, so compressed bytes survive a round
	 * trip through a String unchanged.
	 */
	public static final String GZIP_DEFAULT_CHARSET       = "ISO-8859-1";
	public static final String DEFAULT_ALLOW_UPDATE_FLAG  = "DEFAULT_ALLOW_UPDATE_FLAG";

	public static final String GROUP_KEY_CUSTOMIZED		   = "group_key";
}
