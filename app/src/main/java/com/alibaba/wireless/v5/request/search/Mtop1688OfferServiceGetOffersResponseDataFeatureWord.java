/*
 * Holds one feature word of a search result as an int type, a long id and a name, each kept in its
 * own field behind a getter and setter.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponseDataFeatureWord implements IMTOPDataObject {
	private int type;
	private long id;
	private String name;

	public int getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}

	public void setType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}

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
