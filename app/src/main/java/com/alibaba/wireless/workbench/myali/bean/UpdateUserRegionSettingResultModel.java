/*
 * Holds the reply to a region-setting update: a region code and a Boolean result that may be null.
 */
package com.alibaba.wireless.workbench.myali.bean;

public class UpdateUserRegionSettingResultModel {

    private String regionCode;

    private Boolean result;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
