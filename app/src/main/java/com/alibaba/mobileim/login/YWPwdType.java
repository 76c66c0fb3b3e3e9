/*
 * Credential types for login, each tied to a one-byte code. getValue gives the code and
 * valueOf(int) maps it back, throwing WXRuntimeException for any unlisted code such as 0x04.
 * LoginByIM logs in with openimid (0x82).
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * password为用户不同登录方式的token值决定登陆接口的那个方法
 */

public enum YWPwdType {
	/** 明文密码 */
	pwd(0x00),
	/** 手淘token */
	token(0x01),
	/** 天天简旺token */
	trust_token(0x02),
	/** 哈瓦那token */
	havana_token(0x03),

	/** 阿里内部IM用户密码 */
	yw(0x40),
	/** 阿里内部用户Token*/
	auth(0x80),
	/** SSO Token 阿里系产品统一登录态 */
	ssoToken(0x81),
	/** 手淘用户 */
	openimid(0x82),
	annoy(0X43),
	/**sns用户*/
	openID(0x42),
	/**淘宝B token*/
	QianNiuBToken(0x07),
	;

	private final int value;

	private YWPwdType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * All eleven constants have distinct codes, so this switch is an exact inverse of getValue and
	 * the order of its cases does not matter.
	 */
	public static YWPwdType valueOf(int value) {
		switch (value) {
		case 0x00: return pwd;
		case 0x01: return token;
		case 0x02: return trust_token;
		case 0x07: return QianNiuBToken;
		case 0x03: return havana_token;
		case 0x40: return yw;
		case 0x80: return auth;
		case 0x42: return openID;
		case 0x43: return annoy;
		case 0x81: return ssoToken;
		case 0x82: return openimid;
		default:
			throw new WXRuntimeException("bad YWPwdType value:" + value);
		}
	}
}
