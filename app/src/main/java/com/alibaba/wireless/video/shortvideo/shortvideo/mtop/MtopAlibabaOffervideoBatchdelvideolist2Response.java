package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed wrapper of the batch delete call's answer (VideoBO.deleteVideoByIdList). getData narrows
 * BaseOutDo's return type, so no cast is needed.
 */
public class MtopAlibabaOffervideoBatchdelvideolist2Response extends BaseOutDo {

	private MtopAlibabaOffervideoBatchdelvideolist2ResponseData data;

	@Override
	public MtopAlibabaOffervideoBatchdelvideolist2ResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoBatchdelvideolist2ResponseData data) {
		this.data = data;
	}

}
