/*
 * Wraps the list of offer entries in an offer-info reply, and getResult hands back the stored list
 * reference itself, not a copy.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferInfoRstModel implements IMTOPDataObject {
	public List<QueryOfferInfoResult> result;

	public List<QueryOfferInfoResult> getResult() {
		return result;
	}

	public void setResult(List<QueryOfferInfoResult> result) {
		this.result = result;
	}
	
    
}
