/*
 * Holds the two strings returned by the token call, a token and a pubKey. Both stay null until
 * set, and nothing here parses or checks them.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: TokenGetResult
 * @Description: 获取token结果
 * 
 */

public class TokenGetResult implements Serializable {

	private String token;
	private String pubKey;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPubKey() {
		return pubKey;
	}

	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

}
