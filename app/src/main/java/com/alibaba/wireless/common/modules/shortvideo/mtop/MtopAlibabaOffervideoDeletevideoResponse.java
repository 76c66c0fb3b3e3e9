/*
 * Reply wrapper for the delete call. getData is narrowed to the delete data type and is null until
 * setData runs.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoDeletevideoResponse extends BaseOutDo {

	private MtopAlibabaOffervideoDeletevideoResponseData data;

	@Override
	public MtopAlibabaOffervideoDeletevideoResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoDeletevideoResponseData data) {
		this.data = data;
	}

}
