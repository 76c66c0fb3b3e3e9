/*
 * Pairs a numeric id with a display name for one activity type. The id starts at 0 and the name at
 * null until their setters run.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult implements IMTOPDataObject {
	
	private long id = 0;

	public long getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	private String name = null;
	public String getName() {
		Exist.b(Exist.a() ? 1 : 0);
		return name;
	}

	public void setName(String name) {
		Exist.b(Exist.a() ? 1 : 0);
		this.name = name;
	}
}
