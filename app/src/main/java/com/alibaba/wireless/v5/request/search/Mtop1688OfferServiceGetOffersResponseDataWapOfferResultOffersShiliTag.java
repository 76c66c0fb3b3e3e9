/*
 * Holds the shili tag of an offer: an enable flag that starts false, plus name, type and typeText
 * strings that start null, each behind its own getter and setter.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag implements IMTOPDataObject {
	private boolean enable = false;
	private String name = null;
	/**
	 * type and typeText are two separate strings, and setting one does not change the other.
	 */
	private String type = null;
	private String typeText = null;

	public boolean isEnable() {
		Exist.b(Exist.a() ? 1 : 0);
		return enable;
	}

	public void setEnable(boolean enable) {
		Exist.b(Exist.a() ? 1 : 0);
		this.enable = enable;
	}

	public String getName() {
		Exist.b(Exist.a() ? 1 : 0);
		return name;
	}

	public void setName(String name) {
		Exist.b(Exist.a() ? 1 : 0);
		this.name = name;
	}

	public String getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}

	public void setType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}

	public String getTypeText() {
		Exist.b(Exist.a() ? 1 : 0);
		return typeText;
	}

	public void setTypeText(String typeText) {
		Exist.b(Exist.a() ? 1 : 0);
		this.typeText = typeText;
	}

}
