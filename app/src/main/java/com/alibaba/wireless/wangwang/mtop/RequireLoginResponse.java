/*
 * Carries the response to RequireLoginRequest; getData overrides BaseOutDo with the typed data,
 * null until setData.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class RequireLoginResponse extends BaseOutDo {
	private RequireLoginResponseData data;

	public void setData(RequireLoginResponseData data) {
		this.data = data;
	}

	@Override
	public RequireLoginResponseData getData() {
		return data;
	}
}
