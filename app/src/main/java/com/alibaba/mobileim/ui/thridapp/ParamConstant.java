/*
 * Declares the string keys, action names and integer flags used as parameter names when launching
 * screens from outside the app, such as caller, target user, item and order ids. All members are
 * static constants, and the class has no behaviour beyond a static initializer that calls
 * ReportUtil.addClassCallTime with a fixed id.
 */
package com.alibaba.mobileim.ui.thridapp;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParamConstant {
	/**
	 * Unlike every other constant here, ACTION_WAP is not final, so any code can reassign it at
	 * runtime.
	 */
	public static String ACTION_WAP = "action_wap";
	public static final String TMCLINET = "com.tmall.wireless";
	public static final String TBCLIENT = "tbclient";
	public static final String TBBROWSER = "tbbrowser";
	public static final String USERID = "userid";
	public static final String CALLER = "caller";
	public static final String TARGET_CLICK = "target_click";
	public static final String TOUSER = "to_user";
	public static final String ITEMID = "itemid";
	public static final String ACTION_NAME = "action_name";
	public static final String ORDERID = "orderid";

	public static final String MESSAGE = "message";
	public static final String FIRSTSTARTUP = "startup";
	public static final String SHOWSELECT = "showselect";
	public static final String ACTION_START_WWMSG_LIST = "action_startWWMsgList";
	public static final String ACTION_START_WETTAO_CHAT = "action_startWeiTaoChat";
	public static final String ACTION_START_WEITAO_MSG_LIST = "action_startWeiTaoMsgList";
	public static final String ACTION_START_CHAT = "action_startChat";
	
	public static final String SAMPLE_CALLER = "sampleCaller";
	
	public static final String BACKTIP = "backtip";
	
	public static final String EXTRA_PARAMS = "extraParams";	
	//是否启动小游戏的标志
	public static final String OPEN_GAME_PLUGIN = "open_game_plugin";
	
	/**
	 * These are the only two values meant for the REDIRECT_ACCOUNT_FLAG key.
	 */
	public static final int ENABLE_REDIRECT_ACCOUNT = 1;
	public static final int DISABLE_REDIRECT_ACCOUNT = 0;
	/**
	 * 是否允许chatId 和 taobaoId 互换，取值1 enable，0 disable
	 */
	public static final String REDIRECT_ACCOUNT_FLAG = "redirect_account_flag";
	public static final String TAE_CALLER_FLAG = "tae_caller_flag";

	static {
		ReportUtil.addClassCallTime(-2106131971);
	}
}
