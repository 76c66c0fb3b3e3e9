/*
 * Holds an activity type as a long id starting at 0 and a name starting null. The response data
 * class keeps one of these in its activityType field.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType implements IMTOPDataObject {
	private long id = 0;
	private String name = null;

	public long getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		Exist.b(Exist.a() ? 1 : 0);
		return name;
	}

	public void setName(String name) {
		Exist.b(Exist.a() ? 1 : 0);
		this.name = name;
	}
}
