/*
 * Holds an enable flag defaulting to false and an int count defaulting to 0. An offer entry keeps
 * one of these in sameDesign, and that field stays null unless set.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign implements IMTOPDataObject {
	private boolean enable = false;
	private int count;

	public boolean isEnable() {
		Exist.b(Exist.a() ? 1 : 0);
		return enable;
	}

	public void setEnable(boolean enable) {
		Exist.b(Exist.a() ? 1 : 0);
		this.enable = enable;
	}

	public int getCount() {
		Exist.b(Exist.a() ? 1 : 0);
		return count;
	}

	public void setCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		this.count = count;
	}

}
