/*
 * Sits under GetCouponResponse.getData and holds one GetCouponResponseModel, which getModel
 * returns, null until setModel runs.
 */
package com.alibaba.wireless.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponResponseData implements IMTOPDataObject {
	private GetCouponResponseModel model;

	public GetCouponResponseModel getModel() {
		return this.model;
	}

	public void setModel(GetCouponResponseModel model) {
		this.model = model;
	}
}
