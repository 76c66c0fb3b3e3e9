/*
 * Holds the upload-info sync reply. getData overrides BaseOutDo with a narrower return type, so
 * callers get TaobaoSvideoSyncUploadInfoResponseData without a cast.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoSyncUploadInfoResponse extends BaseOutDo{

	private TaobaoSvideoSyncUploadInfoResponseData data;

	@Override
	public TaobaoSvideoSyncUploadInfoResponseData getData() {
		return this.data;
	}

	public void setData(TaobaoSvideoSyncUploadInfoResponseData data) {
	  this.data = data;
	}
		
}
