/*
 * Request parameters for asking whether unread feeds exist, implementing mtopsdk's
 * IMTOPDataObject. Unlike the topic queries here, it starts with both NEED_ECODE and NEED_SESSION
 * set to true, along with the interface name and version 1.0. It carries no id of its own, only
 * optional version and paramMap strings.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUnreadFeedRequest implements IMTOPDataObject {

    // 接口名
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.hasunreadfeeds";
    // 版本
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = true;
    // 是否需要session
    private boolean NEED_SESSION = true;
    /**
     * This lowercase version is independent of VERSION and stays null unless setVersion is called.
     */
    private String version = null;
    private String paramMap = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getParamMap() {
        return paramMap;
    }

    public void setParamMap(String paramMap) {
        this.paramMap = paramMap;
    }
}
