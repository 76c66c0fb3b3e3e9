/*
 * Extends BaseOutDo with a data field holding a CheckCodeGetResult, read and written through plain
 * accessors that do no conversion.
 */
package com.taobao.video.vcp.impl.login;

import android.taobao.apirequest.BaseOutDo;

/**
 * @ClassName: CheckCodeGetResponse
 * @Description: 获取验证码返回
 * 
 */

public class CheckCodeGetResponse extends BaseOutDo {

	private CheckCodeGetResult data;

	public CheckCodeGetResult getData() {
		return data;
	}

	public void setData(CheckCodeGetResult data) {
		this.data = data;
	}
}
