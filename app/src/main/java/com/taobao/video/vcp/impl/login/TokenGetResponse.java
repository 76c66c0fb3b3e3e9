/*
 * Extends BaseOutDo with a data field of type TokenGetResult, set and read through plain
 * accessors.
 */
package com.taobao.video.vcp.impl.login;

import android.taobao.apirequest.BaseOutDo;

/**
 * @ClassName: TokenGetResponse
 * @Description: 获取token返回
 * 
 */

public class TokenGetResponse extends BaseOutDo {

	private TokenGetResult data;

	public TokenGetResult getData() {
		return data;
	}

	public void setData(TokenGetResult data) {
		this.data = data;
	}

}
