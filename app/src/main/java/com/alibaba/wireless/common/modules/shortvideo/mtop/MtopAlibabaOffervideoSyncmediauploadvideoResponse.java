/*
 * Wraps the result of the sync upload call and keeps its payload in a single data field reached
 * through getData and setData.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoSyncmediauploadvideoResponse extends BaseOutDo  {
	
	private MtopAlibabaOffervideoSyncmediauploadvideoResponseData data;

	/**
	 * Narrows the return type of the base getData to this call's data class.
	 */
	@Override
	public MtopAlibabaOffervideoSyncmediauploadvideoResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaOffervideoSyncmediauploadvideoResponseData data) {
		this.data = data;
	}
}
