/*
 * Request for the anonymous info read. It has the same fields as the signed-in request, but a
 * different API name, and it requires neither ecode nor session. It is the one sent when isLogin
 * is false.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMellerelInfoNoAuthRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.lark.wirelesswinport.service.WirelessMellerelReadService.getInfoWithoutAuthByParam";
    private String VERSION = "1.0";
    /**
     * Both are false because this request is chosen exactly when the caller reports no login.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String queryParam;
    private String domainName;
    private String memberId;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
