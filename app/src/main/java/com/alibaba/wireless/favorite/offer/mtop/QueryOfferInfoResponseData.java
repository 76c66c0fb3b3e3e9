/*
 * Top-level reply type for the offer-info query, where getData overrides BaseOutDo to return the
 * public data field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryOfferInfoResponseData extends BaseOutDo{
	public QueryOfferInfoResponse data;
	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.mtop.domain.BaseOutDo#getData()
	 */
	@Override
	public QueryOfferInfoResponse getData() {
		return data;
	}
}
