/*
 * Typed Mtop output wrapper for the auto-login API. getData forwards to getResponseData, so both
 * return whatever setData last stored, or null before that.
 */
package com.alibaba.wireless.common.user.mobile.autologin;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginAutoLoginResponse extends BaseOutDo {

	private ComTaobaoMtopLoginAutoLoginResponseData data;

	@Override
	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.getResponseData();
	}

	public ComTaobaoMtopLoginAutoLoginResponseData getResponseData() {
		Exist.b(Exist.a() ? 1 : 0);
		return data;
	}

	public void setData(ComTaobaoMtopLoginAutoLoginResponseData data) {
		Exist.b(Exist.a() ? 1 : 0);
		this.data = data;
	}
}
