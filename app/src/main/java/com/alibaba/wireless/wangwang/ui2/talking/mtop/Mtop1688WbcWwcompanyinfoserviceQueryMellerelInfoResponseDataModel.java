package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The account's trade info: userType is "master" or "slave", isMellerel the string "true" when the
 * account has a shop, mellerelUrl the shop's address. Fields stay null until the reply fills them.
 */
public class Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel implements IMTOPDataObject {

    private String userType;
    private String isMellerel;
    private String mellerelUrl;

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsMellerel() {
        return this.isMellerel;
    }

    public void setIsMellerel(String isMellerel) {
        this.isMellerel = isMellerel;
    }

    public String getMellerelUrl() {
        return this.mellerelUrl;
    }

    public void setMellerelUrl(String mellerelUrl) {
        this.mellerelUrl = mellerelUrl;
    }
}
