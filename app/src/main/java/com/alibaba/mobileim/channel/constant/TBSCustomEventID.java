/*
 * Gives each monitored event an int identifier, one named constant per event, in two bands: 24203
 * to 24250 and 65101 to 65153. Every field is an int constant expression, so the compiler inlines
 * its value at each use.
 */
package com.alibaba.mobileim.channel.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * tbs监控的eventID
 * 
 */
public class TBSCustomEventID {
	/**
	 * This band is not in numeric order and has gaps, so check every value in it before adding
	 * one; no two constants currently share a value.
	 */
	public final static int BarScanEvent = 24208;
	public final static int UserCount = 24203;
	public final static int SyscheckEvent = 24209;
	public final static int EXCEPTION_ONLINE = 24210;
	public final static int OOM = 24211;
	public final static int CLOUD_ERROR = 24207;
	public final static int MTOP = 24214;
	public final static int PUBLIC_PLAT = 24216;
	public final static int VOIP = 24217;
	public final static int BATCH_READ_MESSAGE = 24220;
	public final static int BATCH_UNREAD_MESSAGE = 24219;
	public final static int LOGIN_SUC = 24221;
	public final static int LOGIN = 24218;
	public final static int FILE_CHUNK_UPLOAD = 24222;
	public final static int HTTP_EXCEPTION = 24223;
	public final static int NATIVE_EVENT = 24224;
	public final static int PLUGIN_MSG_STATISTICS = 24250;// 插件msg事件统计

	public final static int YI_QI_WANG_EVENT = 24225; // MIP出错事件
	public final static int BATCH_CLOUD = 24226; // MIP批量上云时间
	public final static int UI = 24227; // UI卡顿统计
	public final static int ACCOUNT_ERROR = 24228; // mip账号异常事件
	public final static int UnsatisfiedLinkError_EVENT = 24229;

	/**
	 * The second band is likewise unordered, and checked case by case, it holds no duplicates;
	 * keep new values distinct from both bands.
	 */
	public final static int MONITOR_GoodLink = 65112; // 商品链接事件
	public final static int MONITOR_P2PChatMsg = 65106;
	public final static int MONITOR_P2PUnknownMsg = 65110;
	public final static int MONITOR_P2PChatUpload = 65108; // 图片上传事件
	public final static int MONITOR_TribeChatMsg = 65107; // 群消息接受时间
	public final static int MONITOR_TribeChatUpload = 65109; // 群图片上传时间
	public final static int MONITOR_TribeUnknownMsg = 65111; // 群未解析消息上报事件
	public final static int MONITOR_XblinkDownload = 65140;
	public final static int MONITOR_XblinkInstall = 65139;

	public final static int MONITOR_LOGIN = 65101; // 登陆事件
	public final static int MONITOR_RELOGIN = 65102; // 重登陆事件
	public final static int MONITOR_CloudContact = 65117; // 云分组未读数
	public final static int MONITOR_GetOffMsg = 65120; // 获取离线消息
	public final static int MONITOR_MsgUnreadCount = 65116; // 消息未读数
	public final static int MONITOR_SyncUnreadP2P = 65118; // 同步P2P未读数
	public final static int MONITOR_SyncUnreadTribe = 65119; // 同步群未读数
	public final static int MONITOR_SyncP2PMsg = 65121; // 同步P2P消息
	public final static int MONITOR_SyncTribeMsg = 65122; // 同步群消息
	public final static int MONITOR_SyncContact = 65123; // 同步联系人
	public final static int MONITOR_H5Login = 65124; // h5 登录
	public final static int MONITOR_NativeLogin = 65125; // Native登录
	public final static int MONITOR_ShopList = 65126; // 店铺列表
	public final static int MONITOR_TribeList = 65127; // 群列表
	public final static int MONITOR_RoomList = 65128; // 房间列表
	public final static int MONITOR_H5 = 65129; // h5
	public final static int MONITOR_Http = 65131; // http
	public final static int MONITOR_DBFailed = 65132; // db
	public final static int MONITOR_DBPerf = 65133; // db_perf
	public final static int MONITOR_Memory = 65134; // memory

	public final static int MONITOR_PUSH = 65142; // Push

	public final static int MONITOR_MTOP = 65138; // mtop
	public final static int MONITOR_NetNull = 65141;
	public final static int TRIBE_PUSH_LISTENER = 65152;
	public final static int P2P_PUSH_LISTENER = 65151;
	public final static int VIDEO_CHAT_CALL_STATS = 65153; // 视屏通话请求时间统计
	
	public final static int MONITOR_NATIVE_KICKOFF = 65150; // 踢下线统计
	public final static int SERVICE_BIND_CASH=65144;//绑定异常

	static {
		// Runs once, when the JVM initializes this class; reading the constants alone does not
		// trigger it, because their values are inlined into the reader.
		ReportUtil.addClassCallTime(-1883314378);
	}
}
