/*
 * Top-level reply type for the same-offer subscription count query, where getData overrides
 * BaseOutDo to return the data field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySubSameOfferNumResponseData extends BaseOutDo{
	public QuerySubSameOfferNumResponse data;
	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.mtop.domain.BaseOutDo#getData()
	 */
	@Override
	public QuerySubSameOfferNumResponse getData() {
		return data;
	}
}
