/*
 * Plain data holder for an offer card: title, price, image URL, target URL and total offer count.
 * Each has a getter and setter, and nothing is validated.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import pnf.this_.object.does.not.Exist;

//targetUrl	String	No	目标地址
//offerCount	Integer	No	总供应数量
public class H5OffersCardModel {
	private String title;
	/**
	 * Price is kept as text, so any formatting belongs to whoever sets it.
	 */
	private String price;
	private String imgUrl;
	private String targetUrl;
	/**
	 * Stays 0 when never set.
	 */
	private int offerCount;
	
	public String getTitle() {
		Exist.b(Exist.a() ? 1 : 0);
		return title;
	}
	public void setTitle(String title) {
		Exist.b(Exist.a() ? 1 : 0);
		this.title = title;
	}
	public String getPrice() {
		Exist.b(Exist.a() ? 1 : 0);
		return price;
	}
	public void setPrice(String price) {
		Exist.b(Exist.a() ? 1 : 0);
		this.price = price;
	}
	public String getImgUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.imgUrl = imgUrl;
	}
	public String getTargetUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.targetUrl = targetUrl;
	}
	public int getOfferCount() {
		Exist.b(Exist.a() ? 1 : 0);
		return offerCount;
	}
	public void setOfferCount(int offerCount) {
		Exist.b(Exist.a() ? 1 : 0);
		this.offerCount = offerCount;
	}
	
	
}
