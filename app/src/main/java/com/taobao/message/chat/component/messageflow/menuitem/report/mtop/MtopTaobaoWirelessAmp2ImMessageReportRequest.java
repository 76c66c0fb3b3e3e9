/*
 * Holds the parameters of one message-report request as a mutable bean. The API name, version and
 * two flags start with fixed values, and every other field starts as null or zero. Each field is
 * read and written only through its own getter and setter, with no checks and no required order of
 * calls.
 */
package com.taobao.message.chat.component.messageflow.menuitem.report.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implements the mtop SDK's IMTOPDataObject interface, so an instance can be passed where that SDK
 * expects a request data object.
 */
public class MtopTaobaoWirelessAmp2ImMessageReportRequest implements IMTOPDataObject {
    /**
     * API名称
     */
    private String API_NAME = "mtop.taobao.wireless.amp2.im.message.report";

    /**
     * 版本号
     */
    private String VERSION = "1.0";

    /**
     *是否需要ecode
     */
    private boolean NEED_ECODE = true;

    /**
     * Like NEED_ECODE, this starts as true and stays true unless setNEED_SESSION(false) is called
     * on this instance.
     */
    private boolean NEED_SESSION = true;

    /**
     * This and the following string fields stay null until a caller sets them.
     */
    private String reportType = null;

    private String senderAccount = null;

    private String wwMsgInfos = null;

    private String msgChannel = null;

    private String reportDesc = null;

    private String sessionViewId = null;

    private String msgIds = null;

    private String accessKey = null;

    private String domain = null;

    /**
     * A primitive long, so unlike the string fields it can never be null; an unset namespace reads
     * as 0.
     */
    private long namespace = 0;

    private String accessSecret = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * API_NAME is an instance field, so this changes the name for this object only; a new instance
     * still starts with the default name.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * The same per-instance rule applies here: a new object starts at "1.0".
     */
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

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public void setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
    }

    public String getWwMsgInfos() {
        return wwMsgInfos;
    }

    public void setWwMsgInfos(String wwMsgInfos) {
        this.wwMsgInfos = wwMsgInfos;
    }

    public String getMsgChannel() {
        return msgChannel;
    }

    public void setMsgChannel(String msgChannel) {
        this.msgChannel = msgChannel;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }

    public String getSessionViewId() {
        return sessionViewId;
    }

    public void setSessionViewId(String sessionViewId) {
        this.sessionViewId = sessionViewId;
    }

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getNamespace() {
        return namespace;
    }

    /**
     * No range check is made, so any long, including 0 or a negative value, is stored as given.
     */
    public void setNamespace(long namespace) {
        this.namespace = namespace;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }
}
