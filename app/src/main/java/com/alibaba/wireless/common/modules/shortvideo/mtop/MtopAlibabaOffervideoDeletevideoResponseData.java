package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer to deleting a video: the service's error code and whether it succeeded, as the
 * other video services of this API answer.
 */
public class MtopAlibabaOffervideoDeletevideoResponseData implements IMTOPDataObject {

	private int errorCode;
	private boolean successed;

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
}
