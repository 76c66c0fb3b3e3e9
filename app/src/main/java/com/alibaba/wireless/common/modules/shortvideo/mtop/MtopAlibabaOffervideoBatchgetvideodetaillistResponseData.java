package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.alibaba.wireless.common.modules.shortvideo.model.VideoDetailModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer to fetching the details of several videos at once: the service's error code,
 * whether it succeeded, and one detail per video.
 */
public class MtopAlibabaOffervideoBatchgetvideodetaillistResponseData implements IMTOPDataObject {

	private int errorCode;
	private boolean successed;
	private List<VideoDetailModel> data;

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

	public List<VideoDetailModel> getData() {
		return data;
	}

	public void setData(List<VideoDetailModel> data) {
		this.data = data;
	}
}
