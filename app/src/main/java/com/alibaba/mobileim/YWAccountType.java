/*
 * Lists the account types with their int codes, where a lower code means a lower account level.
 * valueOf(int) maps a code back to its constant.
 */
package com.alibaba.mobileim;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * 应该从小到大，数字小的对应的账号类型等级低。
 */
public enum YWAccountType {
	open(1), wx(2);
	private final int value;

	private YWAccountType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * This overloads the built-in valueOf(String); any code other than 1 or 2, such as 0 or 3,
	 * throws WXRuntimeException.
	 */
	public static YWAccountType valueOf(int value) {
		switch (value) {
		case 1:
			return open;
		case 2:
			return wx;
		default:
			throw new WXRuntimeException("bad YWAccountType value:" + value);
		}
	}
}
