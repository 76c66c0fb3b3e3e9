/*
 * Holds the result model of an offer-info query, and getData and setData read and write the public
 * rstModel field directly.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferInfoResponse implements IMTOPDataObject {
	public QueryOfferInfoRstModel rstModel;

	
	
	public QueryOfferInfoRstModel getData() {
		return rstModel;
	}



	public void setData(QueryOfferInfoRstModel rstModel) {
		this.rstModel = rstModel;
	}
   
}
