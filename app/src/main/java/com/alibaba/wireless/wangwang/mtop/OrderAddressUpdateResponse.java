/*
 * Carries the order address update response; getData overrides BaseOutDo with the typed data and
 * stays null until setData.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderAddressUpdateResponse extends BaseOutDo {
	private OrderAddressUpdateResponseData data;

	public void setData(OrderAddressUpdateResponseData data) {
		this.data = data;
	}

	@Override
	public OrderAddressUpdateResponseData getData() {
		return data;
	}
}
