/*
 * Response wrapper for the coupon call; data holds a GetCouponResponseData, which in turn wraps
 * the model.
 */
package com.alibaba.wireless.v5.detail.netdata.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetCouponResponse extends BaseOutDo {
	private GetCouponResponseData data;

	public GetCouponResponseData getData() {
		return data;
	}

	public void setData(GetCouponResponseData data) {
		this.data = data;
	}
}
