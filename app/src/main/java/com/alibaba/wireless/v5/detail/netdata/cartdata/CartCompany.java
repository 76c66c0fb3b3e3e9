/*
 * Groups the offers for one seller; CartDataBuilder builds one per call, and CartsData serializes
 * the list of these as dataJson.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import com.alibaba.wireless.detail.netdata.cartdata.CartOffer;
import java.util.ArrayList;
import java.util.List;

public class CartCompany {
	private List<CartOffer> offerArray = new ArrayList<CartOffer>();
	private String sellerId;
	
	public List<CartOffer> getOfferArray() {
		return offerArray;
	}
	public void setOfferArray(List<CartOffer> offerArray) {
		this.offerArray = offerArray;
	}
	
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}
