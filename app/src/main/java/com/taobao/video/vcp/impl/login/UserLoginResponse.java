/*
 * Extends BaseOutDo with a data field of type UserLoginResult, reached through a plain getter and
 * setter.
 */
package com.taobao.video.vcp.impl.login;

import android.taobao.apirequest.BaseOutDo;

/**
 * @ClassName: UserLoginResponse
 * @Description: 用户登录返回
 * 
 */

public class UserLoginResponse extends BaseOutDo {

	private UserLoginResult data;

	public UserLoginResult getData() {
		return data;
	}

	public void setData(UserLoginResult data) {
		this.data = data;
	}

}
