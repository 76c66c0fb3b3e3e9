/*
 * Request parameters for the recommended-topic list, implementing mtopsdk's IMTOPDataObject. It
 * starts with the interface name, version 1.0, and the ecode and session flags off. Unlike the
 * four other request classes here, it has no version or paramMap fields, and its only parameter is
 * limit.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TopicListRequest implements IMTOPDataObject {

    // 接口名
    private String API_NAME = "mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage";
    // 版本
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = false;
    // 是否需要session
    private boolean NEED_SESSION = false;
    /**
     * Defaults to 0, and setLimit stores any value, including zero or negative ones.
     */
    private long limit = 0L;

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

    public long getLimit() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }
}
