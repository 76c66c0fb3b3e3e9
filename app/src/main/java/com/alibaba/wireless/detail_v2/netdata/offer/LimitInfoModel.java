/*
 * Holds one limit text string, typed as the mtopsdk IMTOPDataObject; the string stays null until
 * setLimitInfo is called.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LimitInfoModel implements IMTOPDataObject{

    private String limitInfo;

    public String getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }
}
