/*
 * Payload of the detail reply: an int errorCode, a successed flag and one VideoDetailModel. Their
 * defaults are 0, false and null, and they change only through the setters.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.alibaba.wireless.common.modules.shortvideo.model.VideoDetailModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoGetvideodetailResponseData implements IMTOPDataObject {

	private int errorCode;
	private boolean successed;
	private VideoDetailModel data;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isSuccessed() {
		return successed;
	}

	public void setSuccessed(boolean successed) {
		this.successed = successed;
	}

	/**
	 * Returns null if setData was never called, so read it only after checking that it is present.
	 */
	public VideoDetailModel getData() {
		return data;
	}

	public void setData(VideoDetailModel data) {
		this.data = data;
	}

}
