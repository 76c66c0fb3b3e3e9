/*
 * Typed response for the favorite call; getData returns the WNMellerelFavoriteInfo that reaches
 * the listener.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNMellerelFavoriteResponse extends BaseOutDo {

	private WNMellerelFavoriteInfo data;

	@Override
	public WNMellerelFavoriteInfo getData() {
		return data;
	}

	public void setData(WNMellerelFavoriteInfo data) {
		this.data = data;
	}
}
