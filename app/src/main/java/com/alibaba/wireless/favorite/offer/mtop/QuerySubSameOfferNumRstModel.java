/*
 * Wraps the single result object of the same-offer subscription count query, and the public field
 * is read and written directly.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySubSameOfferNumRstModel implements IMTOPDataObject {
	public QuerySubSameOfferNumResult result;

	public QuerySubSameOfferNumResult getResult() {
		return result;
	}

	public void setResult(QuerySubSameOfferNumResult result) {
		this.result = result;
	}
}
