/*
 * Request bean for the mtop API "mtop.taobao.shot.resources.load", version "1.0", implementing the
 * mtop SDK's IMTOPDataObject marker. Encryption and session flags both default to true. Paging
 * uses offset and pageSize, both starting at 0. pageType, locations and pageRouteConfig stay null
 * until set.
 */
package com.taobao.message.datasdk.ext.shot.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoShotResourcesLoadRequest implements IMTOPDataObject {
    /**
     * API name, version and both flags are per-instance fields with setters, so one request object
     * can be pointed at another API or version before sending.
     */
    private String API_NAME = "mtop.taobao.shot.resources.load";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    private String pageType = null;
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
    /**
     * offset and pageSize are longs with no range checks here. Whatever the caller sets is carried
     * as is.
     */
    private long offset = 0;
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
    private long pageSize = 0;
    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
    /**
     * locations and pageRouteConfig are plain strings. Any structure inside them is encoded by
     * whoever fills them.
     */
    private String locations = null;

    public String getLocations() {
        return this.locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    private String pageRouteConfig = null;

    public String getPageRouteConfig() {
        return pageRouteConfig;
    }

    public void setPageRouteConfig(String pageRouteConfig) {
        this.pageRouteConfig = pageRouteConfig;
    }
}
