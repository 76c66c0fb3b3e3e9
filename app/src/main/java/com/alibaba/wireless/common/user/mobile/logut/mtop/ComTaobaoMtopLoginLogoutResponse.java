/*
 * Response wrapper for the logout call. The generic getData delegates to a typed getter returning
 * the empty response-data object.
 */
package com.alibaba.wireless.common.user.mobile.logut.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 退出返回对象
 */
public class ComTaobaoMtopLoginLogoutResponse extends BaseOutDo{

	private ComTaobaoMtopLoginLogoutResponseData data;

	@Override
	public Object getData() {
		// Returns the same object getData_2 gives, typed as Object for the base class.
		return getData_2();
	}

	public ComTaobaoMtopLoginLogoutResponseData getData_2() {
		return data;
	}

	public void setData(ComTaobaoMtopLoginLogoutResponseData data) {
		this.data = data;
	}


}
