/*
 * Carries the favorite write call. It has a fixed doFav API name at version 1.0 that requires
 * ecode and session, plus the member and company ids set by addOrCancelFavoriteWithCompanyId. The
 * fixed fields have no setters, so every instance targets the same API. toString lists every
 * field, both ids included.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMellerelFavoriteRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.lark.wirelesswinport.service.WirelessMellerelWriteService.doFav";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String memberId;
	private String companyId;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
    public String toString() {
        return "WNMellerelFavoriteRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", memberId='" + memberId + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }
}
