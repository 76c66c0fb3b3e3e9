/*
 * Wraps the offers response. The payload sits in one typed field that setData fills. getData
 * returns it as Object by delegating to getTypedData.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class Mtop1688OfferServiceGetOffersResponse extends BaseOutDo {
	
	private Mtop1688OfferServiceGetOffersResponseData data;

	/**
	 * Overridden so that generic code reading the base type gets the same object as getTypedData;
	 * null until setData runs.
	 */
	@Override
	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.getTypedData();
	}

    public Mtop1688OfferServiceGetOffersResponseData getTypedData(){
    	Exist.b(Exist.a() ? 1 : 0);
    	return data;
    }
	public void setData(Mtop1688OfferServiceGetOffersResponseData data) {
		Exist.b(Exist.a() ? 1 : 0);
		this.data = data;
	}

}
