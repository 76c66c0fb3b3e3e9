/*
 * Holds one offer entry of a search result: display text, counts, location strings, picture links,
 * price, tags and supplier details, each as a field behind its own getter and setter. Nested
 * values are kept in their own types for the shili tag, same design and similar design, and
 * offerTags holds a list of the tag type. No method reads any field other than its own, so values
 * can be set in any order and reading one never changes another.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers implements IMTOPDataObject {
	private String individualText;
	/**
	 * Numeric fields such as bookedCount, id, privateInfo and quantityBegin are long and start at
	 * 0, so an unset count reads as 0 rather than as missing.
	 */
	private long bookedCount = 0;
	/**
	 * String fields start as null, so callers must check for null before using city, distance and
	 * the other text values that were never set.
	 */
	private String city = null;
	private String distance = null;
	private String eurl = null;
	private long id = 0;
	/**
	 * Latitude and longitude are kept as strings, not numbers, so any arithmetic on them needs the
	 * caller to parse them first.
	 */
	private String latitude = null;
	private String longitude = null;
	private String offerPicUrl = null;
	/**
	 * Starts as an empty ArrayList. getOfferTags returns that same list object, so additions
	 * through it change this offer.
	 */
	private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags>();
	/**
	 * Stored as a double starting at 0, so a price that was never set reads as 0.0 and cannot be
	 * told apart from a real zero price.
	 */
	private double price = 0;
	private long privateInfo = 0;
	private String province = null;
	private long quantityBegin = 0;
	/**
	 * Like sameDesign and similarDesign, this starts null because it has no initializer, so
	 * getShiliTag returns null until setShiliTag is given an object.
	 */
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag;
	/**
	 * Defaults to false and is read through isShowPicTag. picTagURL is a separate string that
	 * starts null.
	 */
	private boolean showPicTag = false;
	private String simpleSubject = null;
	private String type = null;
	private String unit = null;
	private String picTagURL = null;
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;
	private String companyName;
	/**
	 * Fields from companyName down carry no initializer, so they take Java defaults: null for the
	 * strings and the list, false for tpMember.
	 */
	private boolean tpMember;
	private String tpYear;
	/**
	 * Unlike offerTags, this list is null until setBuyerProtections runs, so getBuyerProtections
	 * can return null and callers must check before iterating.
	 */
	private List<String> buyerProtections;

	public String getIndividualText() {
		Exist.b(Exist.a() ? 1 : 0);
		return individualText;
	}

	public void setIndividualText(String individualText) {
		Exist.b(Exist.a() ? 1 : 0);
		this.individualText = individualText;
	}

	public long getBookedCount() {
		Exist.b(Exist.a() ? 1 : 0);
		return bookedCount;
	}

	public void setBookedCount(long bookedCount) {
		this.bookedCount = bookedCount;
	}

	public String getCity() {
		Exist.b(Exist.a() ? 1 : 0);
		return city;
	}

	public void setCity(String city) {
		Exist.b(Exist.a() ? 1 : 0);
		this.city = city;
	}

	public String getDistance() {
		Exist.b(Exist.a() ? 1 : 0);
		return distance;
	}

	public void setDistance(String distance) {
		Exist.b(Exist.a() ? 1 : 0);
		this.distance = distance;
	}

	public String getEurl() {
		Exist.b(Exist.a() ? 1 : 0);
		return eurl;
	}

	public void setEurl(String eurl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.eurl = eurl;
	}

	public long getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLatitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return latitude;
	}

	public void setLatitude(String latitude) {
		Exist.b(Exist.a() ? 1 : 0);
		this.latitude = latitude;
	}

	public String getLongitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return longitude;
	}

	public void setLongitude(String longitude) {
		Exist.b(Exist.a() ? 1 : 0);
		this.longitude = longitude;
	}

	public String getOfferPicUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return offerPicUrl;
	}

	public void setOfferPicUrl(String offerPicUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.offerPicUrl = offerPicUrl;
	}

	public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> getOfferTags() {
		Exist.b(Exist.a() ? 1 : 0);
		return offerTags;
	}

	/**
	 * Stores the caller's list reference as given, without copying, so later changes the caller
	 * makes to that list show up here.
	 */
	public void setOfferTags(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags) {
		Exist.b(Exist.a() ? 1 : 0);
		this.offerTags = offerTags;
	}

	public double getPrice() {
		Exist.b(Exist.a() ? 1 : 0);
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getPrivateInfo() {
		Exist.b(Exist.a() ? 1 : 0);
		return privateInfo;
	}

	public void setPrivateInfo(long privateInfo) {
		this.privateInfo = privateInfo;
	}

	public String getProvince() {
		Exist.b(Exist.a() ? 1 : 0);
		return province;
	}

	public void setProvince(String province) {
		Exist.b(Exist.a() ? 1 : 0);
		this.province = province;
	}

	public long getQuantityBegin() {
		Exist.b(Exist.a() ? 1 : 0);
		return quantityBegin;
	}

	public void setQuantityBegin(long quantityBegin) {
		this.quantityBegin = quantityBegin;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag getShiliTag() {
		Exist.b(Exist.a() ? 1 : 0);
		return shiliTag;
	}

	public void setShiliTag(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shiliTag = shiliTag;
	}

	public boolean isShowPicTag() {
		Exist.b(Exist.a() ? 1 : 0);
		return showPicTag;
	}

	public void setShowPicTag(boolean showPicTag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.showPicTag = showPicTag;
	}

	public String getSimpleSubject() {
		Exist.b(Exist.a() ? 1 : 0);
		return simpleSubject;
	}

	public void setSimpleSubject(String simpleSubject) {
		Exist.b(Exist.a() ? 1 : 0);
		this.simpleSubject = simpleSubject;
	}

	public String getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}

	public void setType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}

	public String getUnit() {
		Exist.b(Exist.a() ? 1 : 0);
		return unit;
	}

	public void setUnit(String unit) {
		Exist.b(Exist.a() ? 1 : 0);
		this.unit = unit;
	}

	public String getPicTagURL() {
		Exist.b(Exist.a() ? 1 : 0);
		return picTagURL;
	}

	public void setPicTagURL(String picTagURL) {
		Exist.b(Exist.a() ? 1 : 0);
		this.picTagURL = picTagURL;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign getSameDesign() {
		Exist.b(Exist.a() ? 1 : 0);
		return sameDesign;
	}

	public void setSameDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
		Exist.b(Exist.a() ? 1 : 0);
		this.sameDesign = sameDesign;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
		Exist.b(Exist.a() ? 1 : 0);
		return similarDesign;
	}

	public void setSimilarDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
		Exist.b(Exist.a() ? 1 : 0);
		this.similarDesign = similarDesign;
	}

	public String getCompanyName() {
		Exist.b(Exist.a() ? 1 : 0);
		return companyName;
	}

	public void setCompanyName(String companyName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.companyName = companyName;
	}

	/**
	 * Returns the boolean through a get prefix rather than is, unlike isShowPicTag.
	 */
	public boolean getTpMember() {
		Exist.b(Exist.a() ? 1 : 0);
		return tpMember;
	}

	public void setTpMember(boolean tpMember) {
		Exist.b(Exist.a() ? 1 : 0);
		this.tpMember = tpMember;
	}

	public String getTpYear() {
		Exist.b(Exist.a() ? 1 : 0);
		return tpYear;
	}

	public void setTpYear(String tpYear) {
		Exist.b(Exist.a() ? 1 : 0);
		this.tpYear = tpYear;
	}

	public List<String> getBuyerProtections() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerProtections;
	}

	public void setBuyerProtections(List<String> buyerProtections) {
		Exist.b(Exist.a() ? 1 : 0);
		this.buyerProtections = buyerProtections;
	}

}
