/*
 * Request parameters for loading the feeds under one topic, implementing mtopsdk's
 * IMTOPDataObject. Instances start with the interface name, version 1.0, and the ecode and session
 * flags off, and each of these can be replaced by its setter. Besides the topic id, it carries an
 * item count and a timestamp, both defaulting to 0, plus optional version and paramMap strings
 * that stay null unless set.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTopicFeedsRequest implements IMTOPDataObject {

    // 接口名
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid";
    // 版本
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = false;
    // 是否需要session
    private boolean NEED_SESSION = false;
    /**
     * Defaults to 0, and no setter here checks the value.
     */
    private long topicId = 0L;
    /**
     * Distinct from VERSION: setVersion and setVERSION write different fields, so changing one
     * leaves the other as it was.
     */
    private String version = null;
    private String paramMap = null;
    /**
     * Both itemCount and timestamp are plain longs with no range checks, so a caller that never
     * sets them leaves them at 0.
     */
    private long itemCount = 0L;
    private long timestamp = 0L;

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

    public long getTopicId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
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

    public long getItemCount() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return itemCount;
    }

    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

    public long getTimestamp() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
