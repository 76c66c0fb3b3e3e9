/*
 * Carries the offer-price payload: a long flag, high and low doubles, and a list of price strings.
 * All are plain fields with getters and setters, and nothing checks one field against another.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetOfferPriceResponseData implements IMTOPDataObject {
	
	private long flag = 0L;
	private double high = 0.0;
	private double low = 0.0;
	/**
	 * Begins as an empty list, so reading it before any set gives zero entries rather than null.
	 * setPricelist keeps the given reference as it is, including null.
	 */
	private List<String> pricelist =new ArrayList<String>();

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public List<String> getPricelist() {
		return pricelist;
	}

	public void setPricelist(List<String> pricelist) {
		this.pricelist = pricelist;
	}
}
