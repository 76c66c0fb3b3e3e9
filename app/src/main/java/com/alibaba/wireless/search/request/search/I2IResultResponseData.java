/*
 * Holds the data part of a Mtop1688OfferServiceGetI2IResultResponse: a total count, the related
 * words, the offer entries and a P4pInfo block. Each one is read and written through plain getters
 * and setters.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class I2IResultResponseData implements IMTOPDataObject{

	 /**
	  * count starts at 0 and both lists start empty, so a reply that leaves them unset still gives
	  * 0 and empty lists. The setters store the given list itself, null included.
	  */
	 private long count = 0;

	 private List<String> relaviteWords = new ArrayList<String>();

	 private List<WapOfferResultOffers> offers = new ArrayList<WapOfferResultOffers>();
	 /**
	  * p4pInfo has no default, so it stays null until it is set.
	  */
	 private P4pInfo p4pInfo;

	static {
		// Runs once, when the class is initialized, and passes two fixed values to
		// ReportUtil.addClassCallTime. The second value recurs in each IMTOPDataObject class here,
		// while the BaseOutDo subclasses pass only one value.
		ReportUtil.addClassCallTime(-194580264);
		ReportUtil.addClassCallTime(-350052935);
	}
	 
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public List<String> getRelaviteWords() {
		return relaviteWords;
	}
	public void setRelaviteWords(List<String> relaviteWords) {
		this.relaviteWords = relaviteWords;
	}
	public List<WapOfferResultOffers> getOffers() {
		return offers;
	}
	public void setOffers(List<WapOfferResultOffers> offers) {
		this.offers = offers;
	}
	public P4pInfo getP4pInfo() {
		return p4pInfo;
	}
	public void setP4pInfo(P4pInfo p4pInfo) {
		this.p4pInfo = p4pInfo;
	}
	
	 
}
