/*
 * Wraps the result of the video info update call in a single typed data field.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoUpdatevideoinfoResponse extends BaseOutDo  {
    private MtopAlibabaOffervideoUpdatevideoinfoResponseData data;

	/**
	 * Narrows the base getData return type to the update call's data class.
	 */
	@Override
	public MtopAlibabaOffervideoUpdatevideoinfoResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaOffervideoUpdatevideoinfoResponseData data) {
		this.data = data;
	}

}
