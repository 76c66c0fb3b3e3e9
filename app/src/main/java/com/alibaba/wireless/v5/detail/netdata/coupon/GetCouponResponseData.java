/*
 * Middle layer of the coupon response, holding only the model; callers reach the result as
 * getData().getModel() on the response.
 */
package com.alibaba.wireless.v5.detail.netdata.coupon;

import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseModel;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponResponseData implements IMTOPDataObject{
	private GetCouponResponseModel model;

	public GetCouponResponseModel getModel() {
		return model;
	}

	public void setModel(GetCouponResponseModel model) {
		this.model = model;
	}
}
