/*
 * Top-level add-to-cart payload; CartNetWorkAPI serializes only its dataJson list, which starts
 * empty rather than null.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import java.util.ArrayList;
import java.util.List;

public class CartsData {
	private List<CartCompany> dataJson = new ArrayList<CartCompany>();

	public List<CartCompany> getDataJson() {
		return dataJson;
	}

	public void setDataJson(List<CartCompany> dataJson) {
		this.dataJson = dataJson;
	}
}
