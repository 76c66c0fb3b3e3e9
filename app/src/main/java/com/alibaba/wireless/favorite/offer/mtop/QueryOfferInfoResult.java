/*
 * Describes one offer entry in an offer-info query result: its title, status, detail link, picture
 * link, unit, price range, id and amount on sale, each exposed through a plain getter and setter.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferInfoResult implements IMTOPDataObject{ 
	
	private String subject;
	private String statusValue;
	private String mDetailUrl;
	private String offerPicUrl220;
	private String unit;
	/**
	 * Both prices are primitive doubles, so an entry whose price was never set reads 0.0, and an
	 * unset price cannot be told apart from a zero price.
	 */
	private double lowPrice;
	private double highPrice;
	private String offerId;
	/**
	 * As a primitive int, this reads 0 when never set, so 0 may mean either nothing on sale or no
	 * value.
	 */
	private int amountOnSale;
	
	
	public int getAmountOnSale() {
		return amountOnSale;
	}
	public double getHighPrice() {
		return highPrice;
	}
	public double getLowPrice() {
		return lowPrice;
	}
	/**
	 * The accessors are named MDetailUrl while the field is mDetailUrl, so renaming either side
	 * changes the property name that the accessor pair forms.
	 */
	public String getMDetailUrl() {
		return mDetailUrl;
	}
	public String getOfferId() {
		return offerId;
	}
	public String getOfferPicUrl220() {
		return offerPicUrl220;
	}
	public String getStatusValue() {
		return statusValue;
	}
	public String getSubject() {
		return subject;
	}
	public String getUnit() {
		return unit;
	}
	public void setAmountOnSale(int amountOnSale) {
		this.amountOnSale = amountOnSale;
	}
	public void setHighPrice(double highPrice) {
		this.highPrice = highPrice;
	}
	public void setLowPrice(double lowPrice) {
		this.lowPrice = lowPrice;
	}
	public void setMDetailUrl(String detailUrl) {
		mDetailUrl = detailUrl;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public void setOfferPicUrl220(String offerPicUrl220) {
		this.offerPicUrl220 = offerPicUrl220;
	}
	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}


}
