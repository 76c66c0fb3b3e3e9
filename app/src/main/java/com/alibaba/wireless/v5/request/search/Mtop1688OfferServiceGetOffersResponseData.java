/*
 * Holds the result of an offer search as a plain data object marked with IMTOPDataObject: a count
 * in found, a list of feature words, a list of offer entries, a show style string and one activity
 * type. Each field is reached only through its own getter and setter, and no method reads another
 * field, so no call order is needed.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseData implements IMTOPDataObject {
	private long found = 0;
	/**
	 * Starts as an empty list, so getWords returns a list rather than null until a setter stores
	 * null. getWords hands back this same list object, so adding to it changes this response.
	 */
	private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
	private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> offers = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers>();
	private String showStyle = null;
	/**
	 * Has no initializer and stays null until setActivityType is called.
	 */
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType activityType;

	public long getFound() {
		Exist.b(Exist.a() ? 1 : 0);
		return found;
	}

	public void setFound(long found) {
		this.found = found;
	}

	public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getWords() {
		Exist.b(Exist.a() ? 1 : 0);
		return words;
	}

	public void setWordss(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words) {
		Exist.b(Exist.a() ? 1 : 0);
		this.words = words;
	}

	public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> getOffers() {
		Exist.b(Exist.a() ? 1 : 0);
		return offers;
	}

	public void setOffers(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> offers) {
		Exist.b(Exist.a() ? 1 : 0);
		this.offers = offers;
	}

	public String getShowStyle() {
		Exist.b(Exist.a() ? 1 : 0);
		return showStyle;
	}

	public void setShowStyle(String showStyle) {
		Exist.b(Exist.a() ? 1 : 0);
		this.showStyle = showStyle;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType getActivityType() {
		Exist.b(Exist.a() ? 1 : 0);
		return activityType;
	}

	public void setActivityType(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType activityType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.activityType = activityType;
	}

}
