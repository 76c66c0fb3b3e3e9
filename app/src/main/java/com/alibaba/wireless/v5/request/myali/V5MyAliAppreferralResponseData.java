package com.alibaba.wireless.v5.request.myali;

import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseAppModel;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * App referral payload: a message code and text, a moreReferral string, the list of recommended
 * app models and a success flag. Every field starts unset (null or false) until its setter runs.
 */
public class V5MyAliAppreferralResponseData implements IMTOPDataObject {
	/**
	 * Pins the serialization version id so stored or sent forms stay compatible while this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = -6945043975090960050L;

    private String msgCode;
    private String msgInfo;
    private String moreReferral;

    private List<V5MyAliAppreferralResponseAppModel> appList;
    /**
     * A plain boolean, so it reads false whenever nothing sets it.
     */
    private boolean success;

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public String getMoreReferral() {
		return moreReferral;
	}

	public void setMoreReferral(String moreReferral) {
		this.moreReferral = moreReferral;
	}

	public List<V5MyAliAppreferralResponseAppModel> getAppList() {
		return appList;
	}

	public void setAppList(List<V5MyAliAppreferralResponseAppModel> appList) {
		this.appList = appList;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
