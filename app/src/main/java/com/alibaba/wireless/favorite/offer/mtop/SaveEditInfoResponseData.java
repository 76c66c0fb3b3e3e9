/*
 * Top-level reply type for saving same-offer edit info, where getData overrides BaseOutDo to
 * return the data field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SaveEditInfoResponseData extends BaseOutDo{
	public SaveEditInfoResponse data;
	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.mtop.domain.BaseOutDo#getData()
	 */
	@Override
	public SaveEditInfoResponse getData() {
		return data;
	}
}
