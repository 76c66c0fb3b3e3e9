/*
 * Holds a title item of a statistics result as a string id and a string name, both null until
 * their setters run. No other type in these files refers to it.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle implements IMTOPDataObject {
	private String id = null;
	private String name = null;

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
}
