/*
 * Login states, each tied to a fixed int code. valueOf(int) maps a code back to its state and
 * throws WXRuntimeException for unused codes such as 1.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * 登录状态
 */
public enum WMLoginState {

	// 默认状态，未初始化或者退出
	idle(0),
	// 登录中
	logining(2),
	// 登录成功
	success(3),
	// 登录失败
	fail(4),
	// 网络断开中
	disconnect(5);

	private final int state;

	WMLoginState(int state) {
		this.state = state;
	}

	public int getValue() {
		return state;
	}

	public static WMLoginState valueOf(int state) {
		switch (state) {
		case 0:
			return idle;
		case 2:
			return logining;
		case 3:
			return success;
		case 4:
			return fail;
		case 5:
			return disconnect;
		default:
			throw new WXRuntimeException("bad WxLoginState state:" + state);
		}
	}
}
