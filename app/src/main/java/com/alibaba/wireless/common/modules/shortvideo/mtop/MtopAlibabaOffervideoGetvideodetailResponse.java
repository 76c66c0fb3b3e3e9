/*
 * Reply wrapper for the single detail call. It narrows getData to the detail data type and holds
 * null until setData stores a value.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoGetvideodetailResponse extends BaseOutDo {

	private MtopAlibabaOffervideoGetvideodetailResponseData data;

	@Override
	public MtopAlibabaOffervideoGetvideodetailResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoGetvideodetailResponseData data) {
		this.data = data;
	}

}
