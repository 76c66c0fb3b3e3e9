/*
 * Request object for the page-data MTOP call; it carries the page url and the serialized global
 * params, and holds an ETag supplied through setAliETag.
 */
package com.alibaba.wireless.weex.network;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageDataRequest implements IMTOPDataObject,AliEtagRequest {
    public String API_NAME = "mtop.ali.1688.smartui.geturldata";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public boolean isGray = false;
    public String param = "";

    public String url;

    /**
     * Null until an ETag is supplied.
     */
    private String aliETag = null;
    @Override
    public void setAliETag(String eTag) {
        aliETag = eTag;
    }

    public String getAliETag() {
        return aliETag;
    }
}
