package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of asking for a video upload authorisation: the authorisation token, empty when none was
 * given.
 */
public class TaobaoSvideoUploadAuthResponse extends BaseOutDo {
	private Data data;

	@Override
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements IMTOPDataObject {
		public String data;
	}
}
