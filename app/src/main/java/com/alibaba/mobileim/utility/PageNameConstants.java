/*
 * Gathers the page-name strings for the setup, personal-centre, other-person card and chat screens
 * in one place for reuse.
 */
package com.alibaba.mobileim.utility;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageNameConstants {

	//旺信Setup页面
	public static final String PAGE_SETUP="Page_WangXin_Setup";
	//旺信个人中心页面
	public static final String PAGE_MY_TAB="Page_WangXin_Mytab";
	//旺信个人名片页面
	public static final String PAGE_OTHER_CARD="Page_WangXin_OtherCard";
	//旺信聊天界面
	public static final String PAGE_CHAT="Page_WangXin_Chat";

	static {
		ReportUtil.addClassCallTime(1173183498);
	}
}
