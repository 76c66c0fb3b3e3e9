/*
 * Holds the integer error codes for conversation sync as static constants, with no logic. The
 * values fall into ranges: 5000x–5002x for request and parameter errors reported by the server,
 * 51000–51005 for authentication failures, 55000–55010 for platform-internal failures, and 60000
 * for an unknown error. The codes are not listed in numeric order, so search for a value before
 * adding a new one to avoid duplicates.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会话同步错误码
 */
public class CloudConstants {

	static {
		// Registers the class with the code-tracking reporter on first load; since the fields are
		// compile-time int constants, reading them may not trigger this block.
		ReportUtil.addClassCallTime(257276752);
	}
	
	/**未知错误码**/
	public static final int UNKNOW_ERROR_CODE = 60000;
	
	/**服务端返回的错误码**/
	/**参数缺失**/
	public static final int PARAM_LACK_ERROR = 50001;
	/**参数类型错误**/
	public static final int PARAM_TYPE_ERROR = 50002;
	/**操作类型错误**/
	public static final int OPTYPE_INVALID_ERROR = 50003;
	/**json解析错误**/
	public static final int JSON_PARSE_ERROR = 50004;
	/**非法账号**/
	public static final int ACCOUNT_INVALID_ERROR = 50005;
	/**时间范围错误**/
	public static final int TIME_RANGE_ERROR = 50006;
	/**非法的条数**/
	public static final int COUNT_INVALID_ERROR = 50007;
	/**请求的参数非json对象**/
	public static final int CMD_PARAM_INVALID_ERROR = 50014;
	/**请求的分页流不存在**/
	public static final int AUTH_INVALID_NEXTKEY = 50025;
	/**非法的分页流id**/
	public static final int OUT_PARAM_INVALID_ERROR = 50013;	
	/**解压协议包错误**/
	public static final int CAS_UNPACK_PACKAGE_ERROR = 50018;
	/**协议ID错误**/
	public static final int CAS_PROTOCOL_ID_INVALID_ERROR = 50017;	
	/**错误的同步状态**/
	public static final int STAT_PARAM_INVALID_ERROR = 50016;	
	/**错误的UID**/
	public static final int UID_PARAM_INVALID_ERROR = 50015;
	/**平台内部错误**/
	public static final int SERVER_INTERNAL_ERROR = 55000;
	/**平台内获取漫游状态错误**/
	public static final int GET_ROAMING_STATUS_ERROR = 55001;
	/**平台内设置漫游状态错误**/
	public static final int SET_ROAMING_STATUS_ERROR = 55002;
	/**平台内获取联系人列表错误**/
	public static final int GET_RECENT_CONTACT_ERROR = 55003;
	/**平台内删除联系人列表错误**/
	public static final int DEL_RECENT_CONTACT_ERROR = 55004;
	/**平台内获取单聊消息错误**/
	public static final int GET_P2P_MSG_ERROR = 55009;
	/**平台内获取群聊消息错误**/
	public static final int GET_TRIBE_MSG_ERROR = 55010;
	/**认证错误**/
	public static final int AUTH_ERROR = 51000;
	/**token错误**/
	public static final int AUTH_ERR_TOKEN_ERROR = 51001;
	/**query密码错误**/
	public static final int AUTH_ERR_QUERY_PWD_ERROR = 51002;
	/**超时**/
	public static final int AUTH_ERR_TIME_OUT = 51003;
	/**服务端没有保存数据**/
	public static final int AUTH_ERR_DATA_NOSAVE = 51004;
	/**参数时间超出范围**/
	public static final int AUTH_ERR_QTIME_OUT_OF_RANGE = 51005;
	
	
}
