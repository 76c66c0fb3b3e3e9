/*
 * Holds the per-group client settings as two ints, flag and atFlag, with no validation.
 */
package com.alibaba.mobileim.gingko.model.settings;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 
 *@描述: 群组客户端设置
 *
 */
public class YWTribeSettingsModel {
	/**
	 * The only constructor overwrites both fields, so these initial values never reach any
	 * instance.
	 */
	private int flag = 1;
	private int atFlag = 0; // 1:有人@我 0：无人@我

	static {
		ReportUtil.addClassCallTime(-2017185196);
	}

	public YWTribeSettingsModel(int flag, int atFlag) {
		this.flag = flag;
		this.atFlag = atFlag;
	}

	public int getAtFlag() {
		return atFlag;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "YWTribeSettingsModel{" + "atFlag=" + atFlag + ", flag=" + flag
				+ '}';
	}
}
