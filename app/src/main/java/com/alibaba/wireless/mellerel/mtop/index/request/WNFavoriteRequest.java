/*
 * Request parameters for following a shop: a company id and a member id, with an API name, a
 * version, and flags set to ask for ecode and session.
 */
package com.alibaba.wireless.mellerel.mtop.index.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 店铺收藏请求参数
 */
public class WNFavoriteRequest implements IMTOPDataObject {
    /**
     * These upper-case settings are private and have no accessors, so only code that reads fields
     * directly can see them.
     */
    private String API_NAME = "mtop.alibaba.lark.wirelesswinport.service.doAttention";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String companyId;
    private String memberId;

    public String getCompanyId() {
        return companyId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
