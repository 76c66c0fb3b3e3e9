/*
 * Adds to DynamicMessage a public state that starts at STATE_INIT. updateState stores any integer
 * without checking it against the three constants, and it returns true in every case.
 */
package com.alibaba.mobileim.lib.model.message;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 动态消息的update信息
 *
 */
public class UpdateDynamicMessage extends DynamicMessage {
	public static final int STATE_INIT = 0;
	public static final int STATE_USEING = 1;
	public static final int STATE_USED = 2;
	
	public int state;

	static {
		ReportUtil.addClassCallTime(-763724879);
	}

	public UpdateDynamicMessage() {
		state = STATE_INIT;
	}
	
	public boolean updateState(int state) {
		this.state = state;
		return true;
	}
}
