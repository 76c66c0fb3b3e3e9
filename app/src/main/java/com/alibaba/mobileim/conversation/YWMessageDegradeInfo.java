/*
 * Holds how a message is degraded: a type (drop it, or show text) and the text to show. Both
 * values are set in the constructor and only read afterwards.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWMessageDegradeInfo {
	/**
	 * 抛弃
	 */
	public final static int DEGRADE_TYPE_DROP=1;
	/**
	 * 显示消息内容
	 */
	public final static int DEGRADE_TYPE_SHOW_MSG=2;
	private int mDegradeType;
	private String mDegradeMsg;
	static {
		ReportUtil.addClassCallTime(-419444129);
	}
	public YWMessageDegradeInfo(int degradeType,String degradeMsg) {
		mDegradeType=degradeType;
		mDegradeMsg=degradeMsg;
	}
	public int getDegradeType() {
		return mDegradeType;
	}
	public String getDegradeMsg() {
		return mDegradeMsg;
	}
}
