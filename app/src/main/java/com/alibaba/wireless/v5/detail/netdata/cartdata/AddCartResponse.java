/*
 * Response wrapper for the add-to-cart call; CartNetWorkAPI reads the payload through getData and
 * treats null as failure.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class AddCartResponse extends BaseOutDo{
	private AddCartResponseData data;

	public void setData(AddCartResponseData data) {
		this.data = data;
	}

	public AddCartResponseData getData() {
		return data;
	}
}
