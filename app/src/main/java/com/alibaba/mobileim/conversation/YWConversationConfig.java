/*
 * Holds a process-wide static switch for conversation merging, default true. isChangeToMainAccount
 * derives from it, except under one app id where it always returns false.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWConversationConfig {
	/**控制是否会话合并
	 */
	private static boolean isConversationMerged = true;

	static {
		ReportUtil.addClassCallTime(-812519225);
	}

	public static void setConversationMerged(boolean flag){
		// Static state, so the value applies to every later call in the process, including
		// isChangeToMainAccount.
		isConversationMerged = flag;
	}
	/**
	 * 当前用户的此会话是否合并了
	 * @return false 表示此会话没有合并
	 */
	public static boolean isConversationMerged(){
		return isConversationMerged;
	}
	/**
	 * 是否沿用旧版本行为
	 * @return
	 */
	public static boolean isChangeToMainAccount(){
		if(YWChannel.getAppId() == 2)//该appId下此开关无效
			return false;
		return isConversationMerged();//取原此值，可以默认输出原有行为
	}
}
