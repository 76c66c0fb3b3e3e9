/*
 * Login contract: log in with name and password, and if a check code is required, fetch it with
 * getCheckCode and retry with the four-argument login.
 */
package com.taobao.video.vcp;

import android.taobao.apirequest.ApiResult;

import com.taobao.video.vcp.impl.TBLoginCheckCode;

public interface UserLoginClient {
	// 获取验证码描述信息, 如果登录需要验证码则调用此方法获取
	TBLoginCheckCode getCheckCode();

	// 无check code时登录，需要验证码时调用getCheckCode获取
	int login(String userName, String pwd);

	// 带check code时, 设置参数后直接登录
	int login(String userName, String pwd, String checkCodeId, String checkCode);

	// 登出
	void logout();

	int loginRefreshCheckCode();

	/**
	 * Returns the raw ApiResult instead of an int code.
	 */
	@Deprecated
	ApiResult loginByCheckCodeWithResult(String userName, String pwd, String checkCodeId, String checkCode);

	@Deprecated
	ApiResult loginWithResult(String userName, String pwd);

	void release();
}
