/*
 * Holds the two strings returned for a check code, its URL and its id. UserLoginRequest and
 * UserLoginResult both have a checkCodeId field with the same name and type.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: CheckCodeGetResult
 * @Description: 获取验证码结果
 * 
 */

public class CheckCodeGetResult implements Serializable {

	private String checkCodeUrl;
	private String checkCodeId;

	public String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public void setCheckCodeUrl(String checkCodeUrl) {
		this.checkCodeUrl = checkCodeUrl;
	}

	public String getCheckCodeId() {
		return checkCodeId;
	}

	public void setCheckCodeId(String checkCodeId) {
		this.checkCodeId = checkCodeId;
	}

}
