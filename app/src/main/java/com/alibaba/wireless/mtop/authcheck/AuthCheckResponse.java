/*
 * Response wrapper for the authorization check. The overridden getData returns the same
 * AuthCheckResponseData as the typed getter, and it is null until setData is called.
 */
package com.alibaba.wireless.mtop.authcheck;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class AuthCheckResponse extends BaseOutDo{
	private AuthCheckResponseData data;
	
	@Override
	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return getAuthCheckResponseData();
	}
	
	public AuthCheckResponseData getAuthCheckResponseData() {
		Exist.b(Exist.a() ? 1 : 0);
		return data;
	}

	public void setData(AuthCheckResponseData data) {
		Exist.b(Exist.a() ? 1 : 0);
		this.data = data;
	}

}
