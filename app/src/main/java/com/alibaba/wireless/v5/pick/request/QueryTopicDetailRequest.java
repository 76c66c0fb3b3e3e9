/*
 * Request parameters for the topic-detail query, implementing mtopsdk's IMTOPDataObject. Each
 * instance starts with the interface name, version 1.0, and both the ecode and session flags off,
 * and every one of these can be replaced through its setter. The topic is chosen by id, with
 * optional version and paramMap strings that stay null unless set.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTopicDetailRequest implements IMTOPDataObject {
    
    // 接口名
    private String API_NAME = "mtop.1688.wbc.feed.topicquery.querytopicdetailbyid";
    // 版本
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = false;
    // 是否需要session
    private boolean NEED_SESSION = false;
    /**
     * Defaults to 0 until setId is called, and nothing here rejects a zero or negative id.
     */
    private long id = 0L;
    /**
     * Separate from VERSION: setVersion writes only this field, and setVERSION writes only the
     * other.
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

    public long getId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
