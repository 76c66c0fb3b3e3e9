/*
 * Holds one tag attached to an offer, with id, name and styleId all kept as strings that start
 * null. The offer entry class keeps a list of these.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags implements IMTOPDataObject {
	/**
	 * The id is a string here, unlike the long ids of the offer entry and the activity type.
	 */
	private String id = null;
	private String name = null;
	private String styleId = null;

	public String getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}

	public void setId(String id) {
		Exist.b(Exist.a() ? 1 : 0);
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

	public String getStyleId() {
		Exist.b(Exist.a() ? 1 : 0);
		return styleId;
	}

	public void setStyleId(String styleId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.styleId = styleId;
	}

}
