/*
 * One recommended offer from the same store: its link, id, image and price, all kept as strings.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreRecommend implements IMTOPDataObject {
	private String offerUrl;
	private String offerId;
	private String offerImageUrl;
	/**
	 * The price is a String, so it is stored exactly as received, with no parsing, rounding or
	 * currency handling here.
	 */
	private String price;

	public String getOfferUrl() {
		return offerUrl;
	}
	public void setOfferUrl(String offerUrl) {
		this.offerUrl = offerUrl;
	}
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getOfferImageUrl() {
		return offerImageUrl;
	}
	public void setOfferImageUrl(String offerImageUrl) {
		this.offerImageUrl = offerImageUrl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
}
