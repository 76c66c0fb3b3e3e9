/*
 * Collects spec id and amount pairs for one offer of one seller, then build wraps them into a
 * CartsData with a single company holding a single offer. Each adder returns the builder so calls
 * chain, and cleanup empties the list so the same builder can be reused.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import com.alibaba.wireless.detail.netdata.cartdata.CartSpec;
import com.alibaba.wireless.detail.netdata.cartdata.CartOffer;
import java.util.ArrayList;
import java.util.List;

public class CartDataBuilder {
	private List<CartSpec> specs = new ArrayList<CartSpec>();
	String offerId;
	String sellerId;
	
	public CartDataBuilder(String sellerId, String offerId){
		this.sellerId = sellerId;
		this.offerId = offerId;
	}
	
	public CartDataBuilder addNonBiz(long amount){
		return addSkuBiz("NONSKU", amount);
	}
	
	/**
	 * Duplicates are not merged: two calls with the same specId add two separate entries.
	 */
	public CartDataBuilder addSkuBiz(String specId, long amount){
		CartSpec spec = new CartSpec();
		spec.setSpecId(specId);
		spec.setAmount(amount);
		specs.add(spec);
		return this;
	}
	
	public CartDataBuilder cleanup(){
		specs.clear();
		return this;
	}
	
	/**
	 * Each call builds new objects, so later adds or cleanup leave an already returned CartsData
	 * unchanged; with no specs added the offer still goes out with an empty list.
	 */
	public CartsData build(){
		CartsData data = new CartsData();
		List<CartCompany> dataJson = new ArrayList<CartCompany>();
		
		CartCompany company = new CartCompany();
		company.setSellerId(sellerId);
		
		List<CartOffer> offerArray = new ArrayList<CartOffer>();
		CartOffer offer = new CartOffer();
		// A copy of the builder's spec list is handed over, not the list itself.
		offer.setSpecIds(new ArrayList<CartSpec>(specs));
		offer.setOfferId(offerId);
		offerArray.add(offer);
		company.setOfferArray(offerArray);
		
		dataJson.add(company);
		data.setDataJson(dataJson);
		return data;
	}
}
