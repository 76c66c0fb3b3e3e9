/*
 * Carries the response whose data is one OfferModelUrlToCard; getData overrides BaseOutDo with
 * that type and stays null until setData.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModelUrlToCard;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferModelUrlToCardResponse extends BaseOutDo {
	private OfferModelUrlToCard data;

	public void setData(OfferModelUrlToCard data) {
		this.data = data;
	}

	@Override
	public OfferModelUrlToCard getData() {
		return data;
	}
}
