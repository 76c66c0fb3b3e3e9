/*
 * Abstract holder for a conversation's unsent draft text, read and replaced through a single
 * getter and setter pair.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会话草稿
 *
 */
public abstract class YWConversationDraft {

	static {
		ReportUtil.addClassCallTime(944621436);
	}

	/**
	 * 获取草稿内容
	 */
	public abstract String getContent() ;
	
	/**
	 * 设置草稿内容
	 */
	public abstract void setContent(String content);
}
