/*
 * Describes one offer with seven fields: a long id, a picture URL string, two doubles price and
 * zkPrice, a long quantitySumMonth, and two strings simpleSubject and unit. Each accessor reads or
 * assigns its field without checks.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers implements IMTOPDataObject{

	private long id = 0;
	private String offerPicUrl = null;
	/**
	 * Both price fields are primitive doubles that start at 0, so a missing price reads as 0.0.
	 * Binary doubles hold values such as 0.1 only approximately, which matters if prices are
	 * summed or compared for equality.
	 */
	private double price = 0;
	private long quantitySumMonth = 0;
	private String simpleSubject = null;
	private String unit = null;
	private double zkPrice = 0;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOfferPicUrl() {
		return offerPicUrl;
	}
	public void setOfferPicUrl(String offerPicUrl) {
		this.offerPicUrl = offerPicUrl;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getQuantitySumMonth() {
		return quantitySumMonth;
	}
	public void setQuantitySumMonth(long quantitySumMonth) {
		this.quantitySumMonth = quantitySumMonth;
	}
	public String getSimpleSubject() {
		return simpleSubject;
	}
	public void setSimpleSubject(String simpleSubject) {
		this.simpleSubject = simpleSubject;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public double getZkPrice() {
		return zkPrice;
	}
	public void setZkPrice(double zkPrice) {
		this.zkPrice = zkPrice;
	}
}
