/*
 * Another shop data request with the same API name, version and false flags. A dataType and an
 * argString carry the query.
 */
package com.alibaba.wireless.mellerel.mtop.index.request.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivateUpgradeRequest implements IMTOPDataObject {

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String API_NAME = "mtop.1688.shop.data.get";

    private String VERSION = "1.0";

    /**
     * Both parameters are plain strings with no checks, so they stay null until their setters are
     * called.
     */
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
