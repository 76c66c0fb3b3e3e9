/*
 * Holds the request fields for the mtop.1688.wireless.spdy.resource call, version 1.0. The caller
 * sets a resource list and a page URL as plain strings through the setters, and the session and
 * ecode flags stay false.
 */
package com.alibaba.wireless.zenlarex.proxy;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageSubResourceUploadRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wireless.spdy.resource";

    private String VERSION = "1.0";

    private String resourceList;
    private String url;
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getResourceList() {
        return resourceList;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceList(String resourceList) {
        this.resourceList = resourceList;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
