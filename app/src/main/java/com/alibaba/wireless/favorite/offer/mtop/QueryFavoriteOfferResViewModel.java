/*
 * Describes one favorited offer for display: image, name, price and unit strings, ids and seller
 * fields, trade volume, and flags. Each field is read and written only through its own accessor
 * pair, with no validation or derived values.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteOfferResViewModel implements IMTOPDataObject {

	private String image;
	private String name;
	private Long offerId;
	/**
	 * picAuth and priceAuth are boxed Booleans, so they can be null when never set, unlike the
	 * primitive flags below. Unboxing a null getter result into a boolean throws a
	 * NullPointerException.
	 */
	private Boolean picAuth;
	/**
	 * The price is kept as a String, so any arithmetic on it needs parsing first.
	 */
	private String price;
	private Boolean priceAuth;
	private String sellerMemberId;
	private Long sellerUserId;
	private Long tradeVolume;
	private String unit;
	private String scence;
	/**
	 * Reports false from isBuyProtect until setBuyProtect is called.
	 */
	private boolean isBuyProtect=false;
	/**
	 * Starts true, so an object that never receives this value reports true from
	 * isCanAddToPurchase.
	 */
	private boolean canAddToPurchase=true;
	
	public boolean isCanAddToPurchase() {
		return canAddToPurchase;
	}

	public void setCanAddToPurchase(boolean canAddToPurchase) {
		this.canAddToPurchase = canAddToPurchase;
	}

	public boolean isBuyProtect() {
		return isBuyProtect;
	}

	public void setBuyProtect(boolean isBuyProtect) {
		this.isBuyProtect = isBuyProtect;
	}

	public String getScence() {
		return scence;
	}

	public void setScence(String scence) {
		this.scence = scence;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public Long getOfferId() {
		return offerId;
	}

	public Boolean getPicAuth() {
		return picAuth;
	}

	public String getPrice() {
		return price;
	}

	public Boolean getPriceAuth() {
		return priceAuth;
	}

	public String getSellerMemberId() {
		return sellerMemberId;
	}

	public Long getSellerUserId() {
		return sellerUserId;
	}

	public Long getTradeVolume() {
		return tradeVolume;
	}

	public String getUnit() {
		return unit;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public void setPicAuth(Boolean picAuth) {
		this.picAuth = picAuth;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceAuth(Boolean priceAuth) {
		this.priceAuth = priceAuth;
	}

	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}

	public void setSellerUserId(Long sellerUserId) {
		this.sellerUserId = sellerUserId;
	}

	public void setTradeVolume(Long tradeVolume) {
		this.tradeVolume = tradeVolume;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
