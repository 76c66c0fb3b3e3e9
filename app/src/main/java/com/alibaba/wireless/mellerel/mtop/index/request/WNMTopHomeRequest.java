/*
 * Request parameters for a shop data query: a dataType and an argString, plus an API name, a
 * version and two flags set false.
 */
package com.alibaba.wireless.mellerel.mtop.index.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 部分请求参数
 */
public class WNMTopHomeRequest implements IMTOPDataObject {

    /**
     * Unlike the favorite request, this one asks for neither ecode nor session.
     */
    private  boolean NEED_ECODE = false;

    private  boolean NEED_SESSION = false;

    private String API_NAME = "mtop.1688.shop.data.get";

    private String VERSION = "1.0";

    private String dataType;

    private String argString;

    public String getArgString() {
        return argString;
    }

    public String getDataType() {
        return dataType;
    }

    public void setArgString(String argString) {
        this.argString = argString;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
