/*
 * Holds the general message settings as plain values: the PC-online push option, a do-not-disturb
 * type, and the do-not-disturb start and end strings. Setters store values as given, with no range
 * or format checks.
 */
package com.alibaba.mobileim.gingko.model.settings;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *@描述: 通用消息设置
 *
 */
public class YWCommonSettingsModel {
	// PC在线时PUSH通知到手机
	private int pushWwPcOL;
	// 消息免打扰
	private int msgRemindNoDisturbType;
	/**
	 * These two strings are stored and returned unchanged; this class never parses or compares
	 * them.
	 */
	private String msgRemindNoDisturbTimeStart;
	private String msgRemindNoDisturbTimeEnd;

	static {
		ReportUtil.addClassCallTime(-1070833153);
	}
	
	/**
	 * Leaves both ints at 0 and both strings null until the setters are called.
	 */
	public YWCommonSettingsModel() {
	}

	public YWCommonSettingsModel(int pushWwPcOL, int msgRemindNoDisturbType,
			String msgRemindNoDisturbTimeStart, String msgRemindNoDisturbTimeEnd) {
		this.pushWwPcOL = pushWwPcOL;
		this.msgRemindNoDisturbType = msgRemindNoDisturbType;
		this.msgRemindNoDisturbTimeStart = msgRemindNoDisturbTimeStart;
		this.msgRemindNoDisturbTimeEnd = msgRemindNoDisturbTimeEnd;
	}

	public int getPushWwPcOL() {
		return pushWwPcOL;
	}

	public void setPushWwPcOL(int pushWwPcOL) {
		this.pushWwPcOL = pushWwPcOL;
	}

	public String getMsgRemindNoDisturbTimeEnd() {
		return msgRemindNoDisturbTimeEnd;
	}

	public void setMsgRemindNoDisturbTimeEnd(String msgRemindNoDisturbTimeEnd) {
		this.msgRemindNoDisturbTimeEnd = msgRemindNoDisturbTimeEnd;
	}

	public String getMsgRemindNoDisturbTimeStart() {
		return msgRemindNoDisturbTimeStart;
	}

	public void setMsgRemindNoDisturbTimeStart(
			String msgRemindNoDisturbTimeStart) {
		this.msgRemindNoDisturbTimeStart = msgRemindNoDisturbTimeStart;
	}

	public int getMsgRemindNoDisturbType() {
		return msgRemindNoDisturbType;
	}

	public void setMsgRemindNoDisturbType(int msgRemindNoDisturbType) {
		this.msgRemindNoDisturbType = msgRemindNoDisturbType;
	}

	@Override
	public String toString() {
		// Writes the time strings inside single quotes, so a null one appears as 'null'.
		return "YWCommonSettingsModel{" + ", pushWwPcOL=" + pushWwPcOL
				+ ", msgRemindNoDisturbType=" + msgRemindNoDisturbType
				+ ", msgRemindNoDisturbTimeStart='"
				+ msgRemindNoDisturbTimeStart + '\'' + ", msgRemindNoDisturbTimeEnd='"
				+ msgRemindNoDisturbTimeEnd + '\'' + '}';
	}
}
