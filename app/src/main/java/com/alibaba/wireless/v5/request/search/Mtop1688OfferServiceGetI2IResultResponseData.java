/*
 * Holds the result of the related-item query: a count, a list of related words and a list of offer
 * entries that reuse the offers response type. Both lists start empty rather than null, so readers
 * can iterate them unless a setter stores null.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetI2IResultResponseData implements IMTOPDataObject {
	
	/**
	 * Stored separately from offers, so nothing ensures it equals offers.size().
	 */
	private long count = 0;

	public long getCount() {
		Exist.b(Exist.a() ? 1 : 0);
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
	private List<String> relaviteWords = new ArrayList<String>();

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<String> getRelaviteWords() {
		Exist.b(Exist.a() ? 1 : 0);
		return relaviteWords;
	}

	public void setRelaviteWords(List<String> relaviteWords) {
		Exist.b(Exist.a() ? 1 : 0);
		this.relaviteWords = relaviteWords;
	}
	private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> offers = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers>();

	public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> getOffers() {
		Exist.b(Exist.a() ? 1 : 0);
		return offers;
	}

	public void setOffers(
			List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers> offers) {
		Exist.b(Exist.a() ? 1 : 0);
		this.offers = offers;
	}
}
