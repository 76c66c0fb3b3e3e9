/*
 * Holds the shared constants of the IM service: login and connection state codes, intent and
 * notification extra keys, add-contact result codes, launch-mode and animation values, list limits
 * and text colors. Every member is a compile-time constant except tradeType, a mutable static
 * field that any code can overwrite and read.
 */
package com.alibaba.wireless.imservice;

public class AliConstant {
	/**
	 * Login state codes. They are kept apart from the connection state codes below, although both
	 * sets start at 0.
	 */
	public static final int LOGIN_STATUS_NULL = 0;
	public static final int LOGIN_STATUS_LOGINING = 1;
	public static final int LOGIN_STATUS_LOGINED = 2;
	public static final int LOGIN_STATUS_LOGOUTING = 3;
	/**
	 * Holds the same "longarg" string as the private NOTYFY_LONG_ARG, and NOTYFY_TAKING_CONTACTID
	 * holds the same "strarg1" as NOTYFY_STR_ARG1, so each pair names one extra.
	 */
	public static final String NOTYFY_TAKING_MSGID = "longarg";
	public static final String NOTYFY_TAKING_CONTACTID = "strarg1";
	// 带发送消息界面会话ID
	public static final String TALKING_ARG_CONTACTID = "conversationId";
	// 发货员工账号
	public static final String TALKING_ARG_VISTOR_ID = "vistorId";
	// 自己的账号
	public static final String TALKING_ARG_SELFID = "selfId";
	// 是否跟聊天对象握手成功
	public static final String TALKING_ARG_SHAKEHANDS_SUCCESS = "shakeHands";
	// 后缀
	public static final String TALKING_ARG_POST = "post";
	// 带发送消息界面打开哪个方式打开
	public static final String TALKING_ARG_LAUNCH_MODE = "launchMode";
	/**
	 * Values stored under the TALKING_ARG_LAUNCH_MODE extra.
	 */
	public static final int TALKING_ARG_LAUNCH_FROM_LIST = 0;
	public static final int TALKING_ARG_LAUNCH_FROM_3RD = 1;
	public static final int TALKING_ARG_LAUNCH_FROM_NTF = 2;
	public static final int TALKING_ARG_LAUNCH_FROM_TALK = 3;
	public static final String TALKING_ARG_IS_BY_PRECESION_MARKETING = "byPrecesionMarketing";

	/**
	 * Add-contact result codes run from 0 to 10 and then 12; no constant here uses 11.
	 */
	public static final int IM_ADDCONTACT_SUCCESS = 0;
	public static final int IM_ADDCONTACT_ADDED = 1;
	public static final int IM_ADDCONTACT_NOID = 2;
	public static final int IM_ADDCONTACT_FULL = 3;
	public static final int IM_ADDCONTACT_FULLTODAY = 4;
	public static final int IM_ADDCONTACT_NEEDAUTH = 5;
	public static final int IM_ADDCONTACT_NORIGHT = 6;
	public static final int IM_ADDCONTACT_NOTACTIVEID = 7;
	public static final int IM_ADDCONTACT_WAITAUTH = 8;
	public static final int IM_ADDCONTACT_DENYALL = 9;
	public static final int IM_ADDCONTACT_HIGHFRENQ = 10;
	public static final int IM_ADDCONTACT_ESERVICETEAMMATE = 12;

	// 消息主体类型
	public static final String POINT_SEND = "point_send";
	// 发送者ID
	public static final String POINT_SEND_FROM = "point_send_from";
	// 接收者ID
	public static final String POINT_SEND_TO = "point_send_to";

	public static final long IMSERVICE_BIND_TIME = 1000;
	public static final String EXTRA_MSG_TYPE = "wangwang_message_type";
	public static final String EXTRA_MSG_VALUE = "wangwang_message_value";
	public static final int MSG_TYPE_SYSTEM = 1;
	public static final int MSG_TYPE_ERROR = 2;
	public static final int ERROR_VERSION_CODE_NOT_NEED_UPGRADE = 1;
	public static final int ERROR_VERSION_CODE_MUST_UPGRADE = 2;

	public static final int LUNCHER_NOTLOCAL_LOGIN = 3;
	public static final int LUNCHER_LOCAL_LOGIN = 4;
	public static final int LUNCHER_NEW_LOGIN = 5;
	public static final int LUNCHER_CANCLE_LOGIN = 6;
	public static final int LUNCHER_REGISTER = 7;

	/**
	 * Connection state codes, separate from the login state codes above.
	 */
	static public final int CONNECTION_STATUS_NULL = 0;
	static public final int CONNECTION_STATUS_CREATING = 1;
	static public final int CONNECTION_STATUS_CREATED = 2;

	public static final String NOTYFY_TYPE_KEY = "notify_type";
	/**
	 * Holds the same "conversationId" key as TALKING_ARG_CONTACTID, so both name one extra.
	 * WXHelper uses that literal when it opens the talking screen.
	 */
	public static final String NOTYFY_TYPE_LOGIN_ACCONT = "conversationId";
	public static final int NOTYFY_TYPE_APP = 1;
	public static final int NOTYFY_TYPE_TAKING = 2;
	public static final int NOTYFY_TYPE_SYSMSG = 3;
	public static final int NOTYFY_SEND_MSG_ERROR = 4;
	public static final int NOTYFY_TYPE_ERROR = 5;

	private static final String NOTYFY_STR_ARG1 = "strarg1";
	private static final String NOTYFY_LONG_ARG = "longarg";

	/**
	 * USER, CM_GROUP and CLSDM_USER all hold the same string "USER".
	 */
	public static final String USER = "USER";

	// 会话聊天历史聊天记录
	public static final int TALK_MAX_SHOW_MSGS = 50;
	// 用户登录最多保存账号数量
	public static final int LOGIN_MAX_SHOW_ACCOUNTS = 20;

	public static final String SYSMSG_ARG_MSGID = "msgId";

	public static final int SERVICE_READY = 2000;
	public static final int SERVICE_READY_CHECK = 2001;

	public static final String TALKING_ARG_ANIMATION_TYPE = "animation_type";
	/**
	 * Values stored under the TALKING_ARG_ANIMATION_TYPE extra.
	 */
	public static final int TALKING_ARG_ANIMATION_LEFT_TO_RIGHT = 0;
	public static final int TALKING_ARG_ANIMATION_RIGHT_TO_LEFT = 1;

	public static final String QRCODE_VALUE = "codeValue";
	public static final String QRCODE_OUTSIDE = "fromOutside";
	// 业务标识
	public static String tradeType;
	/**
	 * Android color ints are ARGB. These three share the RGB part 0x4c4c4c and differ only in the
	 * top alpha byte, so they give one gray at three opacities.
	 */
	public static final int contactStatusColor = 0xa24c4c4c;// 在线状态color
	public static final int contactRecentMessageColor = 0x754c4c4c;// 最近联系人消息color
	public static final int contactSignatureColor = 0xbd4c4c4c;// 签名颜色值

	/**
	 * CM_ID 组名和关系名
	 */
	public static final String CM_GROUP = "USER";
	public static final String CLSDM_USER = "USER";
}
