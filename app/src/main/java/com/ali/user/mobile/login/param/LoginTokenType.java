package com.ali.user.mobile.login.param;

/**
 * 静默登陆数据类型
 *
 */
public class LoginTokenType {

	/**
	 * 手机令牌登陆
	 */
	public static final String MLOGIN_TOKEN = "mloginToken";
}
