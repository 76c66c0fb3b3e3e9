/*
 * Request object for the getPureComponentData API named in API_NAME, version 1.0, needing neither
 * ecode nor session. It carries a component id, a gray flag and a param string, and stores the
 * ETag set through AliEtagRequest.
 */
package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PureComponentDataRequest implements IMTOPDataObject, AliEtagRequest{
    public String API_NAME = "mtop.alibaba.wcs.getPureComponentData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String componentId = null;
    /**
     * Null until setAliETag is called.
     */
    private String aliETag = null;

    public boolean isGray = false;
    public String param;

    @Override
    public void setAliETag(String etag) {
        aliETag = etag;
    }

    public String getAliETag() {
        return aliETag;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
