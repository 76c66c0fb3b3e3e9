package com.alibaba.wireless.detail_v2.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The outcome part of the detail response: whether the offer was found ("true"/"false" with an
 * error code) and whether the offer is filtered for this buyer ("true" in filterType).
 */
public class ResultModel implements IMTOPDataObject {
    private String success;
    private String errorCode;
    private String filterType;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
