/*
 * Holds the result model of the same-offer subscription count query, and getData and setData read
 * and write the public rstModel field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySubSameOfferNumResponse implements IMTOPDataObject {
	public QuerySubSameOfferNumRstModel rstModel;

	
	
	public QuerySubSameOfferNumRstModel getData() {
		return rstModel;
	}



	public void setData(QuerySubSameOfferNumRstModel rstModel) {
		this.rstModel = rstModel;
	}
   
}
