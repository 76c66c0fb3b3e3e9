package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Result of a send (deliver) order call, shared by the dummy and offline order responses:
 * whether it succeeded and the server's message.
 */
public class SendOrderResponseData implements IMTOPDataObject {
	private boolean success;
	private String resultMsg;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
