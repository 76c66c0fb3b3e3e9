/*
 * Reply wrapper for the shop offer search. It narrows getData to the search data type and returns
 * null until setData stores a value.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoSearchofferinusershopResponse extends BaseOutDo {

	private MtopAlibabaOffervideoSearchofferinusershopResponseData data;

	@Override
	public MtopAlibabaOffervideoSearchofferinusershopResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoSearchofferinusershopResponseData data) {
		this.data = data;
	}

}
