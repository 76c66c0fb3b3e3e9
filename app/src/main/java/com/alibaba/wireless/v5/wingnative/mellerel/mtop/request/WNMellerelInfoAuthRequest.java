/*
 * Request for the signed-in info read. It has a fixed API name at version 1.0 with ecode and
 * session required. loadMellerelDataWithMemberId sets its member id, domain and JSON query.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMellerelInfoAuthRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.lark.wirelesswinport.service.WirelessMellerelReadService.getInfoWithAuthByParam";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String memberId;
    /**
     * Holds JSON text, not a map; the caller serializes the query before setting it.
     */
    private String queryParam;
    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }
}
