/*
 * Holds one success flag for the feedback-submit reply, and it reads false until set.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMobilecenterFeedbackCommitSuggestionResponseData implements IMTOPDataObject {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
