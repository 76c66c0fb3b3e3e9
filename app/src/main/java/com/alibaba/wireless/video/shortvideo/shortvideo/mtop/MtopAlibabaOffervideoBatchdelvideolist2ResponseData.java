package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer to deleting several videos at once: data is true when the service took the delete,
 * hasError is true when it reported an error (ShortVideoManagerActivity toasts success only for
 * data true and no error).
 */
public class MtopAlibabaOffervideoBatchdelvideolist2ResponseData implements IMTOPDataObject {

	private boolean data;
	private boolean hasError;

	public boolean isData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}
}
